package com.garronor.doctor.provider.dal.pojo.session;

/**
 * 会话管理器的共享实例
 */
public class ChatSessionManagers {

    private static final PatientChatSessionManager PATIENT_CHAT_SESSION_MANAGER = new PatientChatSessionManager();

    public static PatientChatSessionManager getPatientChatSessionManager() {
        return PATIENT_CHAT_SESSION_MANAGER;
    }
}

package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.privatedoctor.activities.chats.ui.chat.base.SessionViewer;

/**
 * description：电话问诊会话界面Viewer
 */
public interface PatientPhoneViewer extends SessionViewer {
}

/*
 * Saves a batch of patient messages through PatientMessageManager and signals that chat sessions
 * changed.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.manager.PatientMessageManager;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.util.List;

@Deprecated
public class XRPatientMessagesParser extends XRPacketParser {
    private PatientMessageManager mPatientMessageManager = new PatientMessageManager();

    @Override
    protected void onStore(XRPacket packet) {
        List<PatientMessage> patientMessages = (List<PatientMessage>) packet.getData();
        if (!ValueUtils.isEmpty(patientMessages)) {
            // Messages are saved only for create or update operations, but the session event is
            // posted for any non-empty list.
            if (packet.getOperation().isCreateOrUpdate()) {
                for (PatientMessage patientMessage : patientMessages) {
                    mPatientMessageManager.createOrUpdate(patientMessage);
                }
            }
            XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
        }
    }
}

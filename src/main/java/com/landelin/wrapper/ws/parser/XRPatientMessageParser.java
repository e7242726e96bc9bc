/*
 * Before a patient message is stored, makes sure the patient on the other side has a chat session,
 * first fetching that patient from the server if the local table lacks them. Whether the message
 * is then stored is still decided by the parent's onPreStore.
 */
package com.landelin.wrapper.ws.parser;

import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;

public class XRPatientMessageParser extends XRMessageParser {

    private static final String TAG = "XRPatientMessageParser";

    private PatientChatSessionManager manager = new PatientChatSessionManager();

    @Override
    protected boolean onPreStore(final XRPacket packet) {
        final PatientMessage message = (PatientMessage) packet.getData();
        // The other party of the conversation, worked out from the login id.
        final long patientId = getPatientId(message);

        try {
            final Patient patient = getPatient(patientId);
            if (patient == null) {
                // When the patient is unknown locally, asks the server for them and retries
                // session creation in the callback; storing the message does not wait for this
                // reply.
                XRWSRequest.with(XRStanza.PATIENTS)
                        .operation(XRWSRequest.Operation.QUERY)
                        .addParam("patientIds", patientId)
                        .send(new XRWSPacketCallback() {
                            @Override
                            public void onResponse(XRPacket packet) {
                                try {
                                    // Reads the local table again, so the session is created only
                                    // if the patient row exists by the time the response arrives.
                                    Patient patient = getPatient(patientId);
                                    if (patient != null) {
                                        createPatientChatSession(message, patient);
                                    }
                                } catch (SQLException e) {
                                    XRWrapper.logW(TAG, e);
                                }
                            }

                            @Override
                            public void onError(XRPacket packet) {
                                XRWrapper.logW(TAG, packet.getMessage(), packet.getThrowable());
                            }
                        });
            } else {
                createPatientChatSession(message, patient);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }

        return super.onPreStore(packet);
    }

    private void createPatientChatSession(PatientMessage message, Patient patient) throws SQLException {
        // Only Weixin patients or system-type messages start a session; other messages are ignored
        // here.
        if ((patient.isWeixin() || message.getType() == MessageStatus.Type.SYSTEM)) {
            manager.onMessage(patient, message);
            XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
        }
    }

    private long getPatientId(PatientMessage message) {
        // If the logged-in user sent the message the patient is the recipient, otherwise the
        // sender: with login id 10, from 10 to 42 gives 42, and from 42 to 10 also gives 42.
        return message.getFrom() == getLoginId() ? message.getTo() : message.getFrom();
    }

    @Nullable
    private Patient getPatient(long patientId) throws SQLException {
        return ((PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryByPatientId(patientId);
    }

}

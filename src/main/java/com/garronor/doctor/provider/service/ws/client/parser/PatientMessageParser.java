/*
 * Updates the patient chat session before a patient message is stored. It first picks the id of
 * the other party, the one that is not the logged-in user. It then holds the PatientChatSession
 * class lock, which PatientParser also uses. Inside the lock it either builds the session at once
 * from the locally known patient, or, when the patient is unknown, queries the server and builds
 * the session in the callback. A session is created only for weixin patients or for messages of
 * type 7, and each creation broadcasts a PATIENT_CHAT_SESSION change.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * <pre>
 * Patient's Message parser
 * </pre>
 */
public class PatientMessageParser extends MessageParser {

    static final String TAG = PatientMessageParser.class.getSimpleName();

    @Override
    public void onPreStorePacket(Packet packet) {
        try {
            final PatientMessage patientMessage = (PatientMessage) packet.getData();
            final PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);

            // Example: with login id 100, a message from 42 to 100 gives 42, and a message from
            // 100 to 42 also gives 42.
            final long targetPatientId = patientMessage.getTo() == AppPreferences.getInstance().getLoginId()
                    ? patientMessage.getFrom()
                    : patientMessage.getTo();

            // The lock is the same one PatientParser.onPacketStored takes, so session updates from
            // messages and from patient packets do not interleave.
            synchronized (PatientChatSession.class  /*A Unique Lock*/) {

                Patient patient = patientDao.queryByPatientId(targetPatientId);
                // 本地没有该患者时先向服务端查询
                if (patient == null) {
                    // The callback runs later, outside this lock, after the patient query returns;
                    // the patient is looked up again then, and the session is skipped if it is
                    // still absent. Whether the guid is a duplicate is read now, before the message
                    // is stored.
                    final PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                    final boolean isExists = patientMessageDao.isExists(patientMessage.getGuid());
                    // The callback's own packet parameter shadows the outer one and is not read;
                    // only the patient row looked up afterwards is used.
                    Request.with(Stanza.PATIENTS)
                            .operation(Request.Operation.QUERY)
                            .runOnWorkThread()
                            .addParam("patientIds", targetPatientId)
                            .send(new Request.Callback<Packet>() {
                                @Override
                                public void call(Packet packet) {
                                    try {
                                        Patient patient = patientDao.queryByPatientId(targetPatientId);
                                        if (patient != null) {
                                            createChatSession(patientMessage, patient, isExists);
                                        }
                                    } catch (SQLException e) {
                                        Logger.e(TAG, e);
                                    }
                                }
                            });
                } else {
                    createChatSession(patientMessage, patient);
                }
            }

        } catch (Exception ex) {
            // Because any failure is caught here, including a wrong data type, writeToDB still
            // goes on to store the message itself.
            Logger.e(TAG, ex);
        }
    }

    /**
     * 根据消息创建会话
     */
    final void createChatSession(PatientMessage patientMessage, Patient patient) throws SQLException {
        final PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        createChatSession(patientMessage, patient, patientMessageDao.isExists(patientMessage.getGuid()));
    }

    /**
     * The isExists flag is passed on to the DAO, which receives both the message and the patient;
     * nothing happens unless the patient is weixin or the message type is 7.
     */
    private void createChatSession(PatientMessage patientMessage, Patient patient, boolean isExists) throws SQLException {
        // 只处理微信患者或type为7的消息
        if (patient.isWeixin() || patientMessage.getType() == 7) {
            final PatientChatSessionDao chatSessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
            chatSessionDao.createChatSessionByMessage(patientMessage, patient, isExists);
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.PATIENT_CHAT_SESSION);
        }
    }

}

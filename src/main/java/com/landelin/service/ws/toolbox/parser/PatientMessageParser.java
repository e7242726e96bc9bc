/*
 * Before the base class stores an incoming patient message, it makes sure the patient is known
 * locally and updates the patient chat session from the message. It works out which side of the
 * message is the patient, and asks the server through Dispatcher for a patient missing locally. It
 * then builds the session while holding the lock on PatientChatSession. It always returns false,
 * so the base class still writes the message and MessageParser then sends the ACK.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;
import com.landelin.service.ws.toolbox.Dispatcher;

import java.util.UUID;

public class PatientMessageParser extends MessageParser {

    private static final String TAG = PatientMessageParser.class.getSimpleName();

    @Override
    protected synchronized boolean onPacketDeserialized(Packet packet) {
        try {
            PatientMessage message = (PatientMessage)packet.getData();
            PatientMessageDao patientMessageDao = (PatientMessageDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            PatientDao patientDao = (PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT);
            // 根据接收方是否为当前登录医生来确定患者是From还是To
            boolean isFrom = (message.getTo() == AppPreferences.getInstance().getLoginId());
            Patient patient = patientDao.queryByPatientId(isFrom ? message.getFrom() : message.getTo());
            if (patient == null) {
                // 从本地数据库未找到患者信息，则从服务端请求返回
                Request request = Request.with(Stanza.PATIENTS)
                        .operation(Request.Operation.QUERY)
                        .guid(UUID.randomUUID().toString())
                        .addParam("patientIds", (isFrom ? message.getFrom() : message.getTo()));
                // After a successful request the local lookup runs again and may still return
                // null. On failure the method returns without touching the session, and the
                // message is still stored.
                if (Dispatcher.INSTANCE.sendMessage(request.getGuid(), request.serialize()).isSuccess()) {
                    //从服务器获取后重新查询本地的患者数据
                    patient = patientDao.queryByPatientId(isFrom ? message.getFrom() : message.getTo());
                } else {
                    return false; // 如果调用失败，直接返回
                }
            }

            synchronized(PatientChatSession.class) {
                PatientChatSessionDao patientChatSessionDao = (PatientChatSessionDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
                // 从本地获取到服务器返回得到的患者信息后，更新本地的会话表
                patientChatSessionDao.createChatSessionByMessage(message, patient, patientMessageDao.isExists(message.getGuid()));
            }
        } catch (Exception e) {
            // Errors are logged and false is still returned, so storage and the ACK go ahead.
            Logger.e(TAG, e);
        }
        return false;
    }

}

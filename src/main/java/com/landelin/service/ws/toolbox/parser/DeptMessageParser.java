/*
 * Keeps the department chat session list in step with incoming department messages. A message is
 * processed only when its guid is new locally or it was sent by the logged-in user. The patient on
 * the other side is then looked up in the local patient table, requested from the server if
 * missing, and used to create or update the chat session. The method is synchronized on the parser
 * instance, and session writes also lock on DeptChatSession.class, the same lock
 * DeptPhoneConsultParser takes around its session lookup and creation.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentMessageDao;
import com.garronor.doctor.provider.dal.dao.DepartmentPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;
import com.landelin.service.ws.toolbox.Dispatcher;

import java.sql.SQLException;
import java.util.UUID;

public class DeptMessageParser extends MessageParser {

    private static final String TAG = DeptMessageParser.class.getSimpleName();

    @Override
    synchronized protected boolean onPacketDeserialized(Packet packet) {
        DeptMessage message = (DeptMessage) packet.getData();
        try {
            DepartmentMessageDao deptMsgDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_MESSAGE);
            boolean isExists = deptMsgDao.isExists(message.getGuid());
            // message sent by self will always be reinserted
            if(!isExists || message.getFrom() == ApplicationManager.getLoginUser().getLoginId()){
                DepartmentPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT);
                // The other party is the patient: when the message is addressed to the department
                // (to equals departId) the patient is the sender, otherwise the recipient. For
                // example, from=42, to=7, departId=7 gives patient 42.
                DeptPatient deptPatient = patientDao.queryByPatientId(message
                        .getDepartId(), message
                        .getTo() == message
                        .getDepartId() ? message
                        .getFrom() : message
                        .getTo());
                //If we cant find the deptPatient in local database, then query from server
                if (deptPatient == null) {
                    Logger.w(TAG, "Patient not find in local db. Query from server.");
                    // The QUERY request for the single patient id, scoped by departId, is sent
                    // through the Dispatcher under a fresh random guid.
                    Request r = Request.with(Stanza.PATIENTS)
                            .operation(Request.Operation.QUERY)
                            .guid(UUID.randomUUID().toString())
                            .addParam("patientIds", message.getTo() == message
                                    .getDepartId() ? message.getFrom() : message.getTo())
                            .putParam("departId", message.getDepartId());
                    Dispatcher.INSTANCE.sendMessage(r.getGuid(), r.serialize());
                    // The local lookup is repeated right after sending; if it still finds nothing,
                    // no session is created for this message.
                    deptPatient = patientDao.queryByPatientId(message.getDepartId(), message.getTo() == message
                            .getDepartId() ? message.getFrom() : message.getTo());
                }
                // updating or creating deptPatient chat session
                if (deptPatient != null) {
                    synchronized (DeptChatSession.class) {
                        DeptChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                        sessionDao.createChatSessionByMessage(message, deptPatient);
                    }
                }
            }
        } catch (SQLException e) {
            Logger.w(TAG, packet.toString());
            Logger.e(TAG, e);
        }


        return false;
    }

}

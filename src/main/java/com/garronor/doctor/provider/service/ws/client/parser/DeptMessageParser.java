/*
 * When a single department message arrives, makes sure a local chat session exists for it and
 * broadcasts a session change. It acts only for messages not yet stored or sent by the logged-in
 * user, and does nothing during the first connection. The patient is looked up locally. If the
 * patient is missing or nameless, they are queried from the server on a worker thread and the
 * session is created in that callback; otherwise the session is created at once.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.text.TextUtils;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.utils.WebSocketStateUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室消息解析类
 * 在接收到新的科室消息时, 创建本地对话, 并广播给调用者.
 *      => 本地没有对应的科室患者信息时, 先从服务器查询, 再创建本地对话.
 */
public class DeptMessageParser extends MessageParser {

    private static final String TAG = "DeptMessageParser";

    @Override
    public void onPreStorePacket(final Packet packet) {
        // Returns before reading the packet while WebSocketStateUtil reports the first connect, so
        // no session is created for this message.
        if(WebSocketStateUtil.isFirstConnect()) return;
        final DeptMessage message = (DeptMessage) packet.getData();
        try {
            DeptMessageDao messageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            //1. 判断消息的合法性.
            if(!messageDao.isExists(message.getGuid()) || message.getFrom() == ApplicationManager.getLoginUser().getLoginId()){
                //3. 缓存获取科室患者的信息.
                DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                // If the message was addressed to the department, the patient is the sender;
                // otherwise the patient is the recipient. For example, with departId 7, a message
                // from 42 to 7 gives patientId 42, and one from 7 to 42 also gives 42.
                long patientId = message.getTo() == message.getDepartId() ? message.getFrom() : message.getTo();
                DeptPatient patient = deptPatientDao.queryByPatientId(message.getDepartId(), patientId);
                // A stored patient with an empty display name is treated the same as no patient.
                if(patient == null || TextUtils.isEmpty(patient.getDisplayName())){
                    Logger.w(TAG, "Patient not retrieveInstance in local db. Query from server.");
                    Request.with(Stanza.PATIENTS).operation(Request.Operation.QUERY)
                            .addParam("patientIds", patientId)
                            .runOnWorkThread()
                            .putParam("departId", message.getDepartId())
                            .send(new Request.Callback<Packet>() {
                                @Override
                                public void call(Packet packet) {
                                    // Only the first patient of a successful reply is used. A
                                    // failed reply or empty list leaves this message without a
                                    // session.
                                    if (packet != null && packet.isSuccess()) {
                                        List deptPatients = (List) packet.getData();
                                        if (deptPatients != null && !deptPatients.isEmpty()) {
                                            DeptPatient patient = (DeptPatient) deptPatients.get(0);
                                            if (patient != null) {
                                                try {
                                                    createChatSession(message, patient);
                                                } catch (SQLException e) {
                                                    Logger.e(TAG, e);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                    // Returns so the session is not created here; the callback creates it once the
                    // patient arrives.
                    return;
                }
                //4. 创建本地对话.
                createChatSession(message, patient);
            }
        } catch (Exception e) {
            // Errors from the DAO lookups or from getLoginUser are logged and the message gets no
            // session.
            Logger.e(TAG, e);
        }
    }

    /**
     * 创建本地对话.
     */
    final void createChatSession(DeptMessage message, DeptPatient patient) throws SQLException {
        ((DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION)).createChatSessionByMessage(message, patient);
        // The broadcast follows the insert, so listeners for DEPT_CHAT_SESSION are notified after
        // the row is written.
        CallbackBufferHandler.getInstance().performBroadcast(Stanza.DEPT_CHAT_SESSION);
    }
}

/*
 * Handles several department messages delivered in one packet. Before storing, each message that
 * is new or sent by the logged-in user gets a local chat session. Patients missing locally are
 * fetched from the server once per patient id, and later messages for the same patient join that
 * request's batch. After storing, every message in the packet is acknowledged by guid and its
 * voice download is started.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.support.v4.util.LongSparseArray;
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
import com.garronor.doctor.provider.service.ws.client.LocalServiceHelper;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 科室消息解析类
 * 在每次重连,或者第一次连接后获取离线/未收取的科室消息时, 调用.
 * 该情况下, 会有多个科室消息对象一次性返回.
 * 1. 判断会话是否存在, 如果不存在, 创建会话.
 * 2. 存储后逐条回复 ACK 并下载语音.
 */
public class DeptMessagesParser extends MessageParser {

    private static final String TAG = "DeptMessagesParser";

    @Override
    public void onPreStorePacket(Packet packet) {
        // A null list makes the loop throw, and the catch below logs it without creating any
        // sessions.
        List<DeptMessage> messages = (List<DeptMessage>) packet.getData();
        // Maps each patient id to the messages waiting on that patient's server query. It lives
        // only for this call, so duplicate queries are avoided within one packet only.
        final LongSparseArray<List<DeptMessage>> requested = new LongSparseArray<List<DeptMessage>>();
        try {
            DeptMessageDao messageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            for(final DeptMessage message : messages){
                //1. 判断消息是否存在 / 合法性
                if(!messageDao.isExists(message.getGuid()) || message.getFrom() == ApplicationManager.getLoginUser().getLoginId()){
                    //2. 获取科室患者的信息
                    DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                    // The patient is the sender when the message was addressed to the department,
                    // otherwise the recipient. For example, with departId 7, from 42 to 7 gives
                    // 42.
                    long patientId = message.getTo() == message.getDepartId() ? message.getFrom() : message.getTo();
                    DeptPatient patient = deptPatientDao.queryByPatientId(message.getDepartId(), patientId);
                    if(patient == null || TextUtils.isEmpty(patient.getDisplayName())){
                        Logger.w(TAG, "Patient not retrieveInstance in local db. Query from server.");
                        //3. 同一患者只向服务器请求一次
                        List<DeptMessage> pending = requested.get(patientId);
                        // An existing batch means a query for this patient was already sent, so
                        // the message joins it instead of sending another. The lock matters
                        // because the callback iterates the same list on a worker thread.
                        if(pending != null) {
                            synchronized (pending) {
                                pending.add(message);
                            }
                            continue;
                        }
                        // On the first miss for this patient, a new batch is registered before
                        // sending, so later messages in the loop find it.
                        final List<DeptMessage> batch = new ArrayList<DeptMessage>();
                        batch.add(message);
                        requested.put(patientId, batch);
                        //从服务器取一次.
                        Request.with(Stanza.PATIENTS).operation(Request.Operation.QUERY)
                                .addParam("patientIds", patientId)
                                .runOnWorkThread()
                                .putParam("departId", message.getDepartId())
                                .send(new Request.Callback<Packet>() {
                                    @Override
                                    public void call(Packet result) {
                                        if (result != null && result.isSuccess()) {
                                            List deptPatients = (List) result.getData();
                                            if (deptPatients != null && !deptPatients.isEmpty()) {
                                                DeptPatient temp = (DeptPatient) deptPatients.get(0);
                                                if (temp != null) {
                                                    // Holds the batch lock while creating sessions, so
                                                    // additions from the loop wait. A failing insert is
                                                    // logged and the remaining messages still get
                                                    // sessions.
                                                    synchronized (batch) {
                                                        for (DeptMessage m : batch) {
                                                            try {
                                                                createChatSession(m, temp);
                                                            } catch (SQLException e) {
                                                                Logger.e(TAG, e);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                        // Skips immediate creation; the callback creates this message's session
                        // once the patient arrives.
                        continue;
                    }
                    //5. 创建本地对话.
                    createChatSession(message, patient);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    protected void onPacketStored(Packet packet) {
        try {
            // Iterates every message in the packet, including ones skipped before storing, so each
            // one is acknowledged.
            List<DeptMessage> messages = (List<DeptMessage>) packet.getData();
            if(!ValueUtils.isEmpty(messages)) {
                for (DeptMessage message : messages) {
                    // Each ACK carries only the message guid and is serialized and handed straight
                    // to the provider service.
                    LocalServiceHelper.getProviderService().postMessage(Request.with(Stanza.ACK)
                                    .guid(message.getGuid())
                                    .serialize()
                    );
                    super.downloadVoice(message);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, so later messages get neither an ACK nor a voice
            // download.
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * 创建本地对话.
     */
    final void createChatSession(DeptMessage message, DeptPatient patient) throws SQLException {
        ((DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION)).createChatSessionByMessage(message, patient);
        // One broadcast is sent per created session, so a batch of messages triggers several
        // broadcasts.
        CallbackBufferHandler.getInstance().performBroadcast(Stanza.DEPT_CHAT_SESSION);
    }
}

/*
 * Before a department chat message is stored, this makes sure a chat session exists for it. The
 * patient is taken from the message's sender or receiver and looked up in the local
 * department-patient table. If the patient is missing, a DEPT_PATIENTS query fetches it and its
 * callback repeats the lookup. Once the patient is known, a session is created when the patient is
 * flagged by isWeixin or the message is a system message, and the session event is posted.
 */
package com.landelin.wrapper.ws.parser;

import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;

public class XRDepartmentMessageParser extends XRMessageParser {
    private final static String TAG = "XRDepartmentMessageParser";

    /**
     * One session manager per parser instance, used both on the direct path and in the query
     * callback.
     */
    private PatientChatSessionManager manager;

    public XRDepartmentMessageParser() {
        manager = new PatientChatSessionManager();
    }

    @Override
    protected boolean onPreStore(XRPacket packet) {
        final DeptMessage message = (DeptMessage) packet.getData();
        try {
            final long patientId = getPatientId(message);
            final long departId = message.getDepartId();
            DeptPatient patient = getDepartmentPatient(departId, patientId);
            if (patient == null) {
                // When the patient is not stored locally, the session can only be created from
                // this callback, and only if the repeated lookup then finds the patient.
                XRWSRequest.with(XRStanza.DEPT_PATIENTS)
                        .operation(XRWSRequest.Operation.QUERY)
                        .addParam("patientIds", patientId)
                        .putParam("departId", departId)
                        .send(new XRWSPacketCallback() {
                            @Override
                            public void onResponse(XRPacket packet) {
                                try {
                                    DeptPatient patient = getDepartmentPatient(departId, patientId);
                                    // If the query still left no stored patient, no session is
                                    // made and nothing is logged.
                                    if (patient != null) {
                                        createChatSession(message, patient);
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
                createChatSession(message, patient);
            }
        } catch (Exception e) {
            // Any failure is logged, and the message still goes on to the base pre-store.
            XRWrapper.logW(TAG, e);
        }
        return super.onPreStore(packet);
    }

    private void createChatSession(DeptMessage message, DeptPatient patient) throws SQLException {
        //插入消息之前，先创建session
        if (patient.isWeixin() || message.getType() == MessageStatus.Type.SYSTEM) {//微信聊天，显示聊天列表
            manager.onMessage(patient, message, message.getDepartId());
            XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
        }
    }

    /**
     * For example, with departId 5, a message from 42 to 5 gives patient 42, and a message from 5
     * to 42 also gives 42.
     */
    private long getPatientId(DeptMessage message) {
        //发给科室的消息取发送方，否则取接收方
        if (message.getTo() == message.getDepartId()) {
            return message.getFrom();
        }
        return message.getTo();
    }

    @Nullable
    private DeptPatient getDepartmentPatient(long departId, long patientId) throws SQLException {
        DeptPatientDao patientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
        DeptPatient patient = patientDao.queryByPatientId(departId, patientId);
        return patient;
    }
}

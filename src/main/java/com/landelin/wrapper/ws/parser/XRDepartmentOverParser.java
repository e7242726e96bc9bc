/*
 * Reacts to the department-over packet in onPreParse, which always returns false. It broadcasts a
 * receipt intent and queries doctor contacts for the login id of every stored crew member. It then
 * sets two user preferences to true and rebuilds the patient chat sessions from the displayed
 * department messages.
 */
package com.landelin.wrapper.ws.parser;

import android.content.Intent;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class XRDepartmentOverParser extends XRPacketParser {
    private final static String TAG = "XRDepartmentOverParser";
    /**
     * Session manager that is given every displayed message when the sessions are rebuilt.
     */
    private PatientChatSessionManager manager;

    public XRDepartmentOverParser() {
        manager = new PatientChatSessionManager();
    }

    @Override
    protected boolean onPreParse(XRPacket packet) {
        XRWrapper.sendBroadcast(new Intent("com.garronor.privdoc.ACTION_DEPT_OVER_RECEIVED"));
        try {
            // If reading the crew table throws, the contact query, both preference writes and the
            // session rebuild are all skipped.
            DepartmentCrewDao crewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
            List<DeptCrew> deptCrew = crewDao.queryForAll();
            List<Long> ids = new ArrayList<>();
            // An empty crew table still posts the contact query, with an empty id list.
            for (DeptCrew crew : deptCrew) {
                ids.add(crew.getCrewId());
            }
            XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                    .operation(XRWSRequest.Operation.QUERY)
                    .putParam("loginIds", ids)
                    .post();
            ManagerFactory.getManager(UserPreferenceManager.class).createOrUpdate(9L, true);
            ManagerFactory.getManager(UserPreferenceManager.class).createOrUpdate(15L, true);
            updateDeptPatientMessageSession();
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
        return false;
    }

    /**
     * Rebuilds the chat sessions from the displayed message list; here the patient is the other
     * party to the logged-in user rather than to the department.
     */
    private void updateDeptPatientMessageSession() {
        try {
            DeptMessageDao messageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            DeptPatientDao patientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            List<DeptMessage> messages = messageDao.queryDisplayMessageList();
            for (DeptMessage message : messages) {
                // For example, when logged in as 7, a message from 7 to 42 gives patient 42, and
                // one from 42 to 7 also gives 42.
                final long patientId;
                if (XRWrapper.getNetConfig().getLoginId() == message.getTo()) {//当前用户为接收方，取发送方
                    patientId = message.getFrom();
                } else {
                    patientId = message.getTo();
                }
                long departId = message.getDepartId();
                // The patient may be null if it is not stored, and it is passed to onMessage as it
                // is.
                DeptPatient patient = patientDao.queryByPatientId(departId, patientId);
                manager.onMessage(patient, message, departId);
            }
            // One session event is posted after the whole loop rather than once per message; any
            // exception stops the loop and skips this post.
            XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

}

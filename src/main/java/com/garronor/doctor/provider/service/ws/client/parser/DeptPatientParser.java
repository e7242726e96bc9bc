/*
 * Handles a single department-patient packet in two stages: onDeserialized fills in the patient's
 * derived fields and then branches on subscribe status, and onPacketStored runs after storage to
 * sync group links, deletions and the chat session. A status of 0 marks a pending request. It is
 * written to the request-patient table and summed into one shared chat session whose patient id is
 * 0, and only this branch raises the request red-circle preference. A status of 4 is dropped. Any
 * other status marks a matching local request record as handled and goes on to the base class. All
 * database errors are logged and never rethrown.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.landelin.hippo.utils.PrefsUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Describe: DeptPatient parser.
 * 1. fill patient info fields that are present;
 * 2. determine request patient or normal patient.
 *
 */
public class DeptPatientParser extends PacketParser {

    public static final String TAG = "DeptPatientParser";

    @SuppressWarnings("WeakerAccess")
    public DeptPatientParser() {}

    @Override
    public boolean onDeserialized(Packet source) {

        // The packet data must be a DeptPatient. A null patient or a patient id of zero or below
        // rejects the packet before anything is written.
        DeptPatient deptPatient = (DeptPatient) source.getData();
        if (deptPatient == null || deptPatient.getPatientId() <= 0){
            return false;
        }

        // parse property, base info and sub info
        if(deptPatient.getProperty() != null){
            // Each deploy step runs only when its raw section arrived, so a partial update leaves
            // the other fields alone.
            deptPatient.deployProperty();
        }
        if(deptPatient.getBaseInfo() != null){
            deptPatient.deployBaseInfo();
        }
        if(deptPatient.getSubInfo() != null){
            deptPatient.deploySubInfo();
        }

        // When a doctor id is present it becomes the department id that every later lookup and
        // write in this class keys on.
        if(deptPatient.getDoctorId() != null){
            deptPatient.setDepartId(deptPatient.getDoctorId());
        }

        // Status 0 is a pending request. This branch never reaches super.onDeserialized.
        if (deptPatient.getSubscribeStatus() == 0) {
            // might be an unread requestPatient, store it in the deptRequestPatient table.
            PrefsUtils.getInstance()
                    .putBoolean(
                            "shouldShowRedCircleOnRequestPatientInPatienMessageList",
                            true).commit();
            // Nothing on this path sets it to true, so the branch returns false whether or not the
            // writes succeed.
            boolean shouldStore = false;

            try {
                DeptRequestPatientDao dao = (DeptRequestPatientDao) DatabaseHelper
                        .getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                DeptRequestPatient requestPatient = new DeptRequestPatient(deptPatient);
                dao.createOrUpdate(requestPatient);

                // also maintain a chat session for unread request patient
                DeptChatSessionDao chatSessionDao = (DeptChatSessionDao) DatabaseHelper
                        .getXDao(DaoAlias.DEPT_CHAT_SESSION);
                // Patient id 0 picks out one session per department that stands for all pending
                // requests, not for any one patient.
                DeptChatSession session = chatSessionDao.queryByPatientId(deptPatient.getDepartId(), 0L);
                if(session == null){
                    session = new DeptChatSession(deptPatient);
                    // The session is stored under patient id 0 so the lookup above finds it again
                    // on the next request.
                    session.setPatientId(0L);
                    session.setName("\u60a3\u8005\u8bf7\u6c42");
                    session.setCname("\u60a3\u8005\u8bf7\u6c42");
                    session.setMemberShip(false);
                    session.setVipType(0);
                }
                // The unread count is recounted from the table each time, not incremented. A
                // request that arrives twice counts once.
                session.setUnReadCount(dao.countOfNotValidatedPatient());
                session.setCreated(System.currentTimeMillis());
                session.setContent(deptPatient.getDisplayName() + "\u8bf7\u6c42\u6dfb\u52a0\u60a8\u4e3a\u533b\u751f");
                session.setMessageType(0);
                chatSessionDao.createOrUpdate(session);

                // The broadcast fires only after the session is written, so listeners read the
                // updated row.
                CallbackBufferHandler
                        .getInstance().performBroadcast(Stanza.DEPT_CHAT_SESSION);
            } catch (SQLException e) {
                Logger.e(TAG, e);
            }
            return shouldStore;
        } else if (deptPatient.getSubscribeStatus() == 4) {
            // ignored
            Logger.w("WebSocket", "ignore ignore's DeptPatient");
            // Ignored patients are neither stored nor passed on.
            return false;
        } else {
            // Any status other than 0 or 4 ends up here. If the patient had a local request
            // record, that record is marked handled with status 1.
            try {
                DeptRequestPatientDao dao = (DeptRequestPatientDao) DatabaseHelper
                        .getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                DeptRequestPatient requestPatient = dao.queryRequestPatientById(deptPatient.getId(), deptPatient.getDepartId());
                if (requestPatient != null) {
                    // keep the local request record in sync with the patient's state
                    requestPatient.setRequestStatus(1);
                    dao.createOrUpdate(requestPatient);
                }
            } catch (SQLException e) {
                Logger.e(TAG, e);
                // A database failure returns true at once and skips super.onDeserialized.
                return true;
            }

        }

        return super.onDeserialized(source);
    }

    /**
     * Runs after the packet is stored. It uses the same validity guard as onDeserialized.
     */
    @Override
    protected void onPacketStored(Packet packet) {
        DeptPatient deptPatient = (DeptPatient) packet.getData();
        if (deptPatient == null || deptPatient.getPatientId() <= 0){
            return;
        }

        try{
            DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            PatientGroupRelationDao patientGroupRelationDao = (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            DeptChatSessionDao deptChatSessionDao = (DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);

            // handle group
            List<Long> groupIds = deptPatient.getGroupIds();
            // A null list leaves the existing group links untouched. An empty list deletes them
            // all and adds none. Otherwise every old link is replaced by one row per group id.
            if (groupIds != null) {
                patientGroupRelationDao.deleteByPatientId(deptPatient.getId(), deptPatient.getDepartId());
                for(Long gid : groupIds){
                    PatientGroupRelation relation = new PatientGroupRelation();
                    relation.setGid(gid);
                    relation.setPatientId(deptPatient.getId());
                    relation.setDeptId(deptPatient.getDepartId());
                    patientGroupRelationDao.createOrUpdate(relation);
                }
            }

            switch (packet.getOperation()) {
                case DELETE:
                    // A delete removes the patient through the manager and also removes any
                    // request record for that patient in that department.
                    DepartmentPatientManager patientManager = new DepartmentPatientManager();
                    patientManager.deleteDeptPatient(deptPatient.getDepartId(), deptPatient.getPatientId());
                    DeptRequestPatientDao deptRequestPatientDao = (DeptRequestPatientDao) DatabaseHelper
                            .getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                    deptRequestPatientDao.deleteRequestPatientById(deptPatient.getPatientId(), deptPatient.getDepartId());
                    break;
                default:
                    // only WeChat patients or patients updated within the last day refresh the chat session
                    boolean needUpdateChatSession = (deptPatient.isWeixin() ||
                            (deptPatient.getUpdated(0L) > (System.currentTimeMillis() - TimeUtils.getOneDay())));
                    if(!needUpdateChatSession){
                        break;
                    }

                    // Re-reads the stored row, so the session is built from what was persisted
                    // rather than from the packet's fields.
                    DeptPatient queryDeptPatient = deptPatientDao.queryByPatientId(deptPatient.getDepartId(), deptPatient.getPatientId());

                    deptChatSessionDao.updateChatSession(queryDeptPatient);
                    CallbackBufferHandler.getInstance().performBroadcast(Stanza.DEPT_CHAT_SESSION);
            }
        }catch(SQLException e){
            // A database error is logged as a warning, and any group, delete or session steps not
            // yet done are skipped.
            Logger.w(TAG, e);
        }
    }

}

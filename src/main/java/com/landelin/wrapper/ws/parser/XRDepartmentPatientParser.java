/*
 * Applies one pushed department patient to the local database and the chat session manager.
 * onPreStore runs first and turns away a missing patient, a patient id of zero or less, or a
 * status-4 patient, which it also deletes locally. onStore then removes the patient on DELETE. For
 * any other operation it either records a pending request, or rewrites the group relations, stores
 * the patient when it qualifies and marks any request row with status 1. The shared
 * PatientChatSessionManager receives the patient after each non-delete store, and every onStore
 * call ends by posting the department chat-session event.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;
import java.util.List;

public class XRDepartmentPatientParser extends XRPacketParser {

    private static final String TAG = "XRDepartmentPatientParser";
    /**
     * One manager per parser instance. onStore hands it the patient on non-delete paths that reach
     * the end of the try block, and clears its data for the patient on DELETE.
     */
    private PatientChatSessionManager manager = new PatientChatSessionManager();

    @Override
    protected boolean onPreStore(XRPacket packet) {
        DeptPatient patient = (DeptPatient) packet.getData();
        // Returns false for the rejected cases and true otherwise; these are the only two
        // early-false paths.
        if (patient == null || patient.getPatientId() <= 0) {
            return false;
        }
        // Runs on the packet's own object before its subscribe status is read, and onStore later
        // reads that same instance from the packet.
        patient.deploy();
        Long subscribe = patient.getRealSubscribeStatus();
        // subscribe status 4: shielded patient
        if (subscribe != null && subscribe == 4L) {
            XRWrapper.logW(TAG, "推送了屏蔽患者：" + patient.getId());
            new DepartmentPatientManager().deleteDeptPatient(patient.getDepartId(), patient.getId());
            return false;
        }
        return true;
    }

    @Override
    protected void onStore(XRPacket packet) {
        DeptPatient patient = (DeptPatient) packet.getData();
        if (packet.getOperation() == XROperation.DELETE) {
            // The row removal, the manager clear and the request update run one after another;
            // none of their results is checked before the next step runs.
            new DepartmentPatientManager().deleteDeptPatient(patient.getDepartId(), patient.getPatientId());
            manager.clearAll(patient.getId(), patient.getDepartId());
            handleRequestPatient(patient.getId(), patient.getDepartId());
        } else {
            try {
                Long subscribe = patient.getRealSubscribeStatus();
                // subscribe status 0: pending request
                if (subscribe != null && subscribe == 0L) {
                    // A pending patient is written only as a request row and posts its own event.
                    // It skips group relations, the patient table and the status-1 update, but
                    // still reaches onPatient and the final post, so two events go out.
                    try {
                        ((DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT)).createOrUpdate(new DeptRequestPatient(patient));
                        XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                    } catch (SQLException e) {
                        XRWrapper.logW(TAG, e);
                    }
                } else {
                    List<Long> gids = patient.getGroupIds();
                    // A null group list leaves existing relations untouched, and an empty list
                    // deletes them all and adds none. A non-empty list replaces them: gids [3, 7]
                    // leave exactly two relation rows for this patient and department.
                    if ( gids != null) {
                        PatientGroupRelationDao relationDao = (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                        relationDao.deleteByPatientId(patient.getId(), patient.getDepartId());
                        if (!gids.isEmpty()) {
                            for (Long gid : gids) {
                                PatientGroupRelation r = new PatientGroupRelation();
                                r.setGid(gid);
                                r.setPatientId(patient.getId());
                                r.setDeptId(patient.getDepartId());
                                relationDao.createOrUpdate(r);
                            }
                        }
                    }

                        // The patient row is written only for isWeixin patients, or when
                        // getUpdated(0) is later than one TimeUtils.getOneDay() before now.
                        // Otherwise no row is written, but the request update and onPatient still
                        // run with the packet's object.
                        if (patient.isWeixin() || patient.getUpdated(0) > System.currentTimeMillis()- TimeUtils.getOneDay()) {

                                DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                                patient.setExist(patient.getExist());

                                    deptPatientDao.createOrUpdate(patient);
                                // Re-reading after the write hands onPatient the stored row rather
                                // than the packet object.
                                patient = deptPatientDao.queryByPatientId(patient.getDepartId(), patient.getId());
                        }
                        try {
                            DeptRequestPatientDao requestDao = (DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                            // An existing request for this patient is set to status 1; a missing
                            // row leaves the table unchanged. The inner catch keeps a failure here
                            // from skipping onPatient.
                            DeptRequestPatient deptRequestPatient = requestDao.queryRequestPatientById(patient.getId(), patient.getDepartId());
                            if (deptRequestPatient != null) {
                                deptRequestPatient.setRequestStatus(1);
                                requestDao.createOrUpdate(deptRequestPatient);
                            }
                        } catch (SQLException e) {
                            XRWrapper.logW(TAG, e);
                        }
                }
                manager.onPatient(patient, patient.getDepartId());
            } catch (SQLException e) {
                // A SQLException from the group relations or the patient write skips onPatient,
                // but not the event post below.
                XRWrapper.logW(TAG, e);
            }
        }

        // Posted after both branches, including after errors that were caught and logged.
        XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
    }

    /**
     * Sets status 2 on the patient's request row if one exists. It uses update rather than
     * createOrUpdate, so no row is created here, and failures are only logged.
     */
    private void handleRequestPatient(Long patientId, Long deptId) {
        try {
            DeptRequestPatientDao requestDao = (DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
            DeptRequestPatient deptRequestPatient = requestDao.queryRequestPatientById(patientId, deptId);
            if (deptRequestPatient != null) {
                deptRequestPatient.setRequestStatus(2);
                requestDao.update(deptRequestPatient);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }
}

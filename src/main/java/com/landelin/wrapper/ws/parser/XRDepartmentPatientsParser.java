/*
 * Applies a pushed list of department patients, doing all of the work during onPreStore, which
 * leaves the packet-level onStore empty. Each entry is checked by the private onPreStore and, if
 * accepted, written by the private onStore. For non-delete operations each valid patient first
 * goes to the shared PatientChatSessionManager. Its subscribe status then picks one path: write a
 * pending request row, delete a status-4 patient locally, or mark an existing request with status
 * 1 and store the patient. DELETE removes both the patient and its request row, and each patient
 * that reaches onStore posts the department chat-session event.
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
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;
import java.util.List;

public class XRDepartmentPatientsParser extends XRPacketParser {

    private static final String TAG = "XRDepartmentPatientsParser";
    private PatientChatSessionManager manager = new PatientChatSessionManager();

    @Override
    protected boolean onPreStore(XRPacket packet) {
        // Unchecked cast: the payload is taken to be a list of DeptPatient.
        List<DeptPatient> patients = (List<DeptPatient>) packet.getData();
        if (patients != null) {
            XROperation operation = packet.getOperation();
            for (DeptPatient patient : patients) {
                if (onPreStore(patient, operation)) {
                    onStore(patient, operation);
                }
            }
        }
        // The result only reflects whether a list was present, and single rejections do not change
        // it, so an empty list yields true with nothing written.
        return patients != null;
    }

    /**
     * Decides per patient whether onStore runs. A null patient or a patient id of zero or less is
     * skipped, and DELETE is accepted before any manager or request work.
     */
    private boolean onPreStore(DeptPatient patient, XROperation operation) {
        if (patient == null || patient.getPatientId() <= 0) {
            return false;
        }
        patient.deploy();
        if (operation == XROperation.DELETE) {
            return true;
        }
        // Runs before the status checks, so pending and status-4 patients also reach the manager
        // even though they are not stored.
        manager.onPatient(patient, patient.getDepartId());
        Long subscribe = patient.getRealSubscribeStatus();
        // A null status skips all request handling and the patient is stored. For example, status
        // 0 writes a request, posts the event and returns false; 4 deletes and returns false; 1
        // sets any request row to status 1 and returns true.
        if (subscribe != null) {
            // subscribe status 0: pending request, 4: shielded patient
            if (subscribe == 0L) {
                try {
                    ((DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT)).createOrUpdate(new DeptRequestPatient(patient));
                    XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                } catch (SQLException e) {
                    XRWrapper.logW(TAG, e);
                }
                return false;
            }else if (subscribe == 4L) {
                XRWrapper.logW(TAG, "推送了屏蔽患者：" + patient.getId());
                new DepartmentPatientManager().deleteDeptPatient(patient.getDepartId(), patient.getId());
                return false;
            }else {
                try {
                    DeptRequestPatientDao requestDao = (DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                    DeptRequestPatient deptRequestPatient = requestDao.queryRequestPatientById(patient.getId(), patient.getDepartId());
                    if (deptRequestPatient != null) {
                        deptRequestPatient.setRequestStatus(1);
                        requestDao.createOrUpdate(deptRequestPatient);
                    }
                } catch (SQLException e) {
                    XRWrapper.logW(TAG, e);
                }
            }
        }
        return true;
    }

    /**
     * The event post at the end runs for both branches, so n patients reaching this method post n
     * events.
     */
    private void onStore(DeptPatient deptPatient, XROperation operation) {


        if (operation == XROperation.DELETE) {
            try {
            	// A delete here removes the request row outright, where the single-patient parser
            	// sets its status to 2.
            	new DepartmentPatientManager().deleteDeptPatient(deptPatient.getDepartId(), deptPatient.getPatientId());
                DeptRequestPatientDao requestDao = (DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
            	requestDao.deleteRequestPatientById(deptPatient.getPatientId(), deptPatient.getDepartId());
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        } else {
            try {
                List<Long> gids = deptPatient.getGroupIds();
                // Null gids keep the relations, an empty list clears them, and a non-empty list
                // replaces them.
                if ( gids != null) {
                    PatientGroupRelationDao relationDao = (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                    relationDao.deleteByPatientId(deptPatient.getId(), deptPatient.getDepartId());
                    if (!gids.isEmpty()) {
                        for (Long gid : gids) {
                            PatientGroupRelation r = new PatientGroupRelation();
                            r.setGid(gid);
                            r.setPatientId(deptPatient.getId());
                            r.setDeptId(deptPatient.getDepartId());
                            relationDao.createOrUpdate(r);
                        }
                    }
                }
                // No isWeixin or recency check gates this write, unlike the single-patient parser.
                DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                deptPatient.setExist(deptPatient.getExist());
                
				deptPatientDao.createOrUpdate(deptPatient);
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
        XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
    }

    /**
     * Empty because each patient is already stored from onPreStore.
     */
    @Override
    protected void onStore(XRPacket packet) {
    }

}

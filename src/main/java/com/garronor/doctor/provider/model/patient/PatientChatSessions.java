/*
 * Builds and refreshes a chat-session model for one patient, pairing the patient record with the
 * groups that patient belongs to and an unread count. A deptId of -1 marks a non-department
 * patient; any other value sends both lookups through the department DAOs.
 * generatePatientSessionModel creates a new model from a (patientId, deptId) pair.
 * updatePatientSessionModel reloads the patient and groups into an existing model and broadcasts a
 * change notice when a patient was found. Both read through DatabaseHelper and pass SQLException
 * on to the caller.
 */
package com.garronor.doctor.provider.model.patient;

import android.support.v4.util.Pair;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the patient type, but the static methods use the raw type, so the patient they set
 * is whatever the DAO returns.
 */
public class PatientChatSessions<P extends BasePatient> {

    private P patient;

    /**
     * A wildcard list, so it can hold either the department group DAO's result or a list of
     * PatientGroup, depending on which branch filled it.
     */
    private List<? extends BasePatientGroup> patientGroupList;

    private int unReadCount;

    private long patientId;

    private long deptId;

    /**
     * Constructor for non-department patients; it passes deptId -1 so isDept returns false.
     */
    public PatientChatSessions(long patientId) {
        this(patientId, -1);
    }

    public PatientChatSessions(long patientId, long deptId) {
        this.patientId = patientId;
        this.deptId = deptId;
    }

    public void setPatient(P patient) {
        this.patient = patient;
    }

    public P getPatient() {
        return patient;
    }

    /**
     * Example: the pair (42, -1) takes the plain branch, while (42, 7) loads patient 42 under
     * department 7. Neither element of the pair may be null, because unboxing a null Long into a
     * long throws NullPointerException.
     */
    public static PatientChatSessions generatePatientSessionModel(Pair<Long, Long> patientPair, int unReadCount) throws SQLException {
        PatientChatSessions patientChatSessions;
        long patientId = patientPair.first;
        long deptId = patientPair.second;
        if (deptId != -1) {
            // Department branch: both the patient and the group list come from department DAOs
            // keyed by deptId and patientId.
            DeptPatientDao deptPatientDao = (DeptPatientDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            patientChatSessions = new PatientChatSessions(patientId, deptId);
            patientChatSessions.setPatient(deptPatientDao.queryByPatientId(deptId, patientId));
            DeptPatientGroupDao deptPatientGroupDao = (DeptPatientGroupDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            patientChatSessions.setPatientGroupList(deptPatientGroupDao.queryPatientGroupById(deptId, patientId));
        } else {
            PatientDao patientDao = (PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT);
            patientChatSessions = new PatientChatSessions(patientId);
            patientChatSessions.setPatient(patientDao.queryByPatientId(patientId));
            PatientGroupDao patientGroupDao = (PatientGroupDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
            PatientGroupRelationDao relationDao = (PatientGroupRelationDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            // The plain branch resolves groups in two steps. Relation rows give group ids, then
            // each id is looked up. Ids with no matching group are skipped, so the list can be
            // shorter than the relations or empty.
            List<PatientGroup> patientGroups = new ArrayList<PatientGroup>();
            for (PatientGroupRelation relation : relationDao.queryByPatientId(patientId)){
                PatientGroup group = patientGroupDao.queryPatientGroupById(relation.getGid());
                if (group != null) {
                    patientGroups.add(group);
                }
            }
            patientChatSessions.setPatientGroupList(patientGroups);
        }
        // The unread count is stored as passed in, not computed from the database.
        patientChatSessions.setUnReadCount(unReadCount);
        return patientChatSessions;
    }

    /**
     * Refreshes in place using the ids already stored on the model, and leaves the unread count
     * untouched.
     */
    public static void updatePatientSessionModel(PatientChatSessions baseModel) throws SQLException {
        if (baseModel.isDept()) {
            DeptPatientDao deptPatientDao = (DeptPatientDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            baseModel.setPatient(deptPatientDao.queryByPatientId(baseModel.getDeptId(), baseModel.getPatientId()));
            DeptPatientGroupDao deptPatientGroupDao = (DeptPatientGroupDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            baseModel.setPatientGroupList(deptPatientGroupDao.queryPatientGroupById(baseModel.getDeptId(), baseModel.getPatientId()));
        } else {
            PatientDao patientDao = (PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT);
            baseModel.setPatient(patientDao.queryByPatientId(baseModel.getPatientId()));
            PatientGroupDao patientGroupDao = (PatientGroupDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
            PatientGroupRelationDao relationDao = (PatientGroupRelationDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            List<PatientGroup> patientGroups = new ArrayList<PatientGroup>();
            for (PatientGroupRelation relation : relationDao.queryByPatientId(baseModel.getPatientId())){
                PatientGroup group = patientGroupDao.queryPatientGroupById(relation.getGid());
                if (group != null) {
                    patientGroups.add(group);
                }
            }
            baseModel.setPatientGroupList(patientGroups);
        }
        // A null patient lookup still replaces the patient and the group list, but sends no
        // broadcast.
        if (baseModel.getPatient() != null) {
            System.out.println("patient changed : " + baseModel.getPatient());
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.PATIENT_SESSION_MODEL_CHANGED);
        }
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * deptId 为 -1 表示非科室患者
     */
    public boolean isDept() {
        return this.deptId != -1;
    }

    public long getDeptId() {
        return deptId;
    }

    public long getPatientId() {
        return patientId;
    }

    public List<? extends BasePatientGroup> getPatientGroupList() {
        return patientGroupList;
    }

    public void setPatientGroupList(List<? extends BasePatientGroup> patientGroupList) {
        this.patientGroupList = patientGroupList;
    }

}

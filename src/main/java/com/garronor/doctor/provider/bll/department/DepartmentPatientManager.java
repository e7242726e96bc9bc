/*
 * Reads and writes department patients, their groups and related records through DAOs that it
 * looks up from DatabaseHelper by alias on every call. It also builds grouped view models for
 * patient lists. Every public method catches SQLException, logs it or prints its stack trace, and
 * then returns an empty list, null or 0, or does nothing. Callers therefore see a failure only as
 * missing data. The grouped lists come from walking each group's relation rows and fetching each
 * patient one at a time. Deleting a patient clears chat sessions, group relations, the patient
 * row, messages, properties and schedule events, in that order.
 */
package com.garronor.doctor.provider.bll.department;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DepartmentPatientPropertyDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDealedDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientDealed;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Declares no fields, so one instance can serve any caller. TAG is inherited, since this class
 * declares none.
 */
public class DepartmentPatientManager extends BaseManager implements
                                                         ABInteractor {

    public DeptPatient queryPatientByDepartIdAndPatientId(long departId, long patientId) {
        DeptPatient patient = null;
        try {
            DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            patient = dao.queryByPatientId(departId, patientId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return patient;
    }

    public long getDepartmentPatientCountWithoutHistory(long departId) {
        try {
            DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            // Returns 0 on failure, so a failure looks the same as an empty result.
            return dao.getPatientCountWithoutHistory(departId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return 0;
    }

    //获得发来请求的患者
    public List<DeptPatient> queryRequestPatient() {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return deptPatientDao.getRequestPatients();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A new empty list is returned on failure, so callers may iterate or add to it without a
        // null check; the other list queries do the same.
        return new ArrayList<>();
    }

    public List<DeptPatientDealed> getDealedPatientList() {
        try {
            DeptPatientDealedDao dealtedDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT_DEALED);
            return dealtedDao.queryDepartmentDealedPatient();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void clearDepartmentDealedPatientTable() {
        try {
            DeptPatientDealedDao dealtedDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT_DEALED);
            dealtedDao.clearDealedPatientTable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveDealedPatient(DeptPatientDealed deptPatientDealed) {
        try {
            DeptPatientDealedDao dealtedDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT_DEALED);
            dealtedDao.saveDealedPatient(deptPatientDealed);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed write is logged and swallowed, so the caller cannot tell whether the row was
     * stored.
     */
    public void createOrUpdatePatient(DeptPatient deptPatient) {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            deptPatientDao.createOrUpdate(deptPatient);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    public List<DeptPatient> queryVipPatient() {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return deptPatientDao.getVipPatients();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<DeptPatient> queryNotPaidPatient() {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return deptPatientDao.getNotPaidPatients();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 查询历史病人
     * @return
     */
    public List<DeptPatient> queryHistoryPatient() {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return deptPatientDao.queryHistoryPatientList();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public List<DeptPatient> queryPatientNotInGroupNoRequest() {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return deptPatientDao.queryPatientNotInGroupNoRequest();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public List<DeptPatientGroup> queryPatientGroupByPatientId(long departmentIdLong,
            long patientIdLong) {
        List<DeptPatientGroup> groups = new ArrayList<DeptPatientGroup>();
        try {
            DeptPatientGroupDao deptPatientGroupDao =
                    DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            PatientGroupRelationDao relationDao =
                    DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            // The relation lookup takes only the patient id, so relations from every department
            // are walked, and the department filter comes from the group lookup.
            List<PatientGroupRelation> relations = relationDao.queryByPatientId(patientIdLong);
            for (PatientGroupRelation patientGroupRelation : relations) {
                DeptPatientGroup group =
                        deptPatientGroupDao.queryFirstPatientGroupById(departmentIdLong,
                                patientGroupRelation.getGid());
                if (group != null) {
                    groups.add(group);
                }
            }
            groups = deptPatientGroupDao.queryPatientGroupById(departmentIdLong, patientIdLong);

        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return groups;
    }

    /**
     * Builds one view model per stored group of the department, in DAO order, and then appends one
     * extra bucket. If a query throws part way, the groups built so far are still returned.
     */
    public List<DepartmentPatientGroupViewModel> getDepartPatientGroupViewModelList(long departId) {
        ArrayList<DepartmentPatientGroupViewModel> patientGroups =
                new ArrayList<DepartmentPatientGroupViewModel>();
        try {
            // The logged-in doctor's id; it is -1 when nobody is logged in.
            long doctorId = ApplicationManager.getLoginUser().getLoginId();
            DeptPatientGroupDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            List<DeptPatientGroup> groupList = dao.queryByDeptId(departId);
            PatientGroupRelationDao relationDao =
                    DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            for (DeptPatientGroup deptPatientGroup : groupList) {
                List<DeptPatient> patientList = getPatientInGroupList(departId, deptPatientGroup, relationDao);
                addPatientGroupViewModel(patientGroups, deptPatientGroup, patientList);
            }
            DeptPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            // This group is never saved and only its name is set. It labels the bucket filled by
            // queryPatientNotInGroupNoRequest, which takes no department id, so departId does not
            // filter this bucket.
            DeptPatientGroup group = new DeptPatientGroup();
            group.setGroupName("未分组");
            List<DeptPatient> patientList = patientDao.queryPatientNotInGroupNoRequest();
            addPatientGroupViewModel(patientGroups, group, patientList);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return patientGroups;
    }

    /**
     * Same as getDepartPatientGroupViewModelList without the extra bucket, so when no query fails
     * the result has one entry per stored group of the department.
     */
    public List<DepartmentPatientGroupViewModel> getPatientGroupViewModelExactList(long departId) {
        ArrayList<DepartmentPatientGroupViewModel> patientGroups =
                new ArrayList<DepartmentPatientGroupViewModel>();
        try {
            long doctorId = ApplicationManager.getLoginUser().getLoginId();
            DeptPatientGroupDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            List<DeptPatientGroup> groupList = dao.queryByDeptId(departId);
            PatientGroupRelationDao relationDao =
                    DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            for (DeptPatientGroup deptPatientGroup : groupList) {
                List<DeptPatient> patientList =
                        getPatientInGroupList(departId, deptPatientGroup, relationDao);
                addPatientGroupViewModel(patientGroups, deptPatientGroup, patientList);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return patientGroups;
    }

    /**
     * Issues one patient query per relation row and drops any relation whose lookup returns null.
     * For example, three relations with one null lookup give two patients. A SQLException is not
     * caught here; it propagates to the caller's catch.
     */
    private List<DeptPatient> getPatientInGroupList(long departmentId, DeptPatientGroup group,
            PatientGroupRelationDao relationDao) throws SQLException {
        List<PatientGroupRelation> patientGroupRelation = relationDao
                .queryPatientGroupRelationByGroupId(group.getGid());
        List<DeptPatient> patientInGroupList = new ArrayList<DeptPatient>();
        DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
        for (PatientGroupRelation pgr : patientGroupRelation) {
            DeptPatient dp = deptPatientDao.queryNotInHistoryPatientByPatientId(departmentId,
                    pgr.getPatientId());
            if (dp != null) {
                patientInGroupList.add(dp);
            }
        }
        return patientInGroupList;
    }

    /**
     * Keeps the patient order and appends a group entry even when patientList is empty, so empty
     * groups still appear in the list.
     */
    private void addPatientGroupViewModel(List<DepartmentPatientGroupViewModel> patientGroups,
            DeptPatientGroup deptPatientGroup, List<DeptPatient> patientList) {
        List<DeptPatientViewModel> patients = new ArrayList<DeptPatientViewModel>();
        for (DeptPatient dp : patientList) {
            patients.add(new DeptPatientViewModel(dp));
        }
        patientGroups.add(new DepartmentPatientGroupViewModel(deptPatientGroup, patients));
    }

    /**
     * Query all patients in this patient group.
     * 
     * @param groupId
     * @return List<DeptPatient>
     */
    public List<DeptPatient> queryPatientByGroupId(long groupId) {
        try {
            DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return dao.queryPatientByGroupId(groupId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }

        return new ArrayList<DeptPatient>();
    }

    public List<DeptPatient> getPatientByFavorite(boolean favor) {
        try {
            DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return dao.getPatientByFavorite(favor);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<DeptPatient>();
    }

    public List<DeptPatient> queryNotHistoryPatient() {
        try {
            DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return dao.queryNotHistoryPatientList();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }

        return new ArrayList<DeptPatient>();
    }

    /**
     * Same DAO call as queryPatientByDepartIdAndPatientId. Both return null when the query throws.
     */
    public DeptPatient queryByPatientId(long departId, long patientId) {
        try {
            DeptPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            return patientDao.queryByPatientId(departId, patientId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }

        return null;
    }

    /**
     * Flags the patient for the message list and records a local DeptMessage from the logged-in
     * doctor to that patient, with a random GUID. With nobody logged in, both the doctor id and
     * the sender id are -1.
     */
    public void setSendSMSPatientShowInMessageList(long departmentId, long clickPatientId) {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            DeptPatient patient = deptPatientDao.queryByPatientId(departmentId, clickPatientId);
            patient.setIsNeedShowInMessageList(true);
            DeptMessage msg = new DeptMessage();
            msg.setContent("发送了短信提醒");
            msg.setGuid(UUID.randomUUID().toString());
            msg.setDoctorId(ApplicationManager.getLoginUser().getLoginId());
            msg.setTo(clickPatientId);
            msg.setFrom(ApplicationManager.getLoginUser().getLoginId());
            // getAccurateCurrentTime adds the stored time gap to the device clock.
            msg.setCreated(ApplicationManager.getAccurateCurrentTime());
            msg.setDepartId(departmentId);
            DeptMessageDao deptMessageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            // The message is written before the patient row, so a failure on the patient write
            // leaves the message saved without the flag.
            deptMessageDao.createOrUpdate(msg);
            deptPatientDao.createOrUpdate(patient);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Does the same steps as the SMS variant with a different content string, reading the login id
     * once for both the doctor and sender fields.
     */
    public void setDialPatientShowInMessageList(long departmentId, long clickPatientId) {
        try {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            DeptPatient patient = deptPatientDao.queryByPatientId(departmentId, clickPatientId);
            patient.setIsNeedShowInMessageList(true);
            long doctorId = ApplicationManager.getLoginUser().getLoginId();
            DeptMessage msg = new DeptMessage();
            msg.setContent("拨打了免费匿名电话");
            msg.setDoctorId(doctorId);
            msg.setTo(clickPatientId);
            msg.setGuid(UUID.randomUUID().toString());
            msg.setFrom(doctorId);
            msg.setCreated(ApplicationManager.getAccurateCurrentTime());
            msg.setDepartId(departmentId);
            DeptMessageDao deptMessageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            deptMessageDao.createOrUpdate(msg);
            deptPatientDao.createOrUpdate(patient);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each deletion is a separate DAO call, so a SQLException part way leaves the earlier
     * deletions done and skips the later ones.
     */
    public void deleteDeptPatient(long departId, long patientId) {
        try {
            // Takes patientId before departId, the reverse of the argument order in the DAO calls
            // below.
            ChatSessionManagers.getPatientChatSessionManager()
                    .clearAll(patientId, departId);
            PatientGroupRelationDao patientGroupRelationDao =
                    DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            patientGroupRelationDao.deleteByPatientId(departId, patientId);
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            deptPatientDao.deletePatientByIds(departId, patientId);

            DeptMessageDao deptMessageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            deptMessageDao.deleteMessageByPatientId(departId, patientId);

            DepartmentPatientPropertyDao propertyDao =
                    DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_PROPERTY);
            propertyDao.clear(departId, patientId);
            DepartScheduleEventDao departScheduleEventDao =
                    DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
            departScheduleEventDao.deleteById(departId, patientId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}

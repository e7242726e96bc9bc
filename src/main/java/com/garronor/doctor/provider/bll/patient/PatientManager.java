/*
 * Serves patient data to the business layer: single and list lookups, group membership views, the
 * dealed-patient table and cascaded deletion. Each public method fetches the DAOs it needs from
 * DatabaseHelper by alias and catches SQLException, returning an empty list, null, -1 or nothing.
 * Callers therefore check return values rather than handle exceptions. Group views join
 * PatientGroup rows to patients through PatientGroupRelation rows, with one patient query per
 * relation.
 */
package com.garronor.doctor.provider.bll.patient;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCasePhotoDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDealedDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientPropertyDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientDealed;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：和病人相关操作
 *
 */
public class PatientManager extends BaseManager implements ABInteractor {
    /**
     * Tag for this class's Logger calls.
     */
    private static final String TAG = "PatientManager";

    public List<PatientGroupViewModel> getPatientGroupViewModelExactList(){
            // The list is created before the try, so a failure partway returns the groups already
            // built; if the third group throws, the first two view models are returned.
            List<PatientGroupViewModel> list = new ArrayList<>();
            try {
                PatientGroupDao patientGroupDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
                // Groups come from the DAO's own query, and each is then expanded with its member
                // patients.
                List<PatientGroup> groups = patientGroupDao.queryPatientGroupByLoginId();
                for (PatientGroup group : groups) {
                    PatientGroupViewModel model = getPatientInGroupViewModel(group);
                    list.add(model);
                }
            } catch (SQLException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        return list;
    }

    /**
     * Builds one group view by reading the group's relation rows by gid and resolving each to a
     * patient. Relations for which the DAO's not-in-history query returns null are left out. Any
     * SQLException propagates to the caller and ends the whole group listing there.
     */
    private PatientGroupViewModel getPatientInGroupViewModel(PatientGroup group) throws SQLException {
        PatientGroupRelationDao patientGroupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
        PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        List<PatientGroupRelation> relations = patientGroupRelationDao.queryPatientGroupRelationByGroupId(group.getGid());
        List<PatientViewModel> patients = new ArrayList<>();
        for(PatientGroupRelation relation : relations) {
            Patient patient = patientDao.queryNotInHistoryPatientByPatientId(relation.getPatientId());
            if (patient != null) {
                PatientViewModel patientViewModel = new PatientViewModel(patient);
                patients.add(patientViewModel);
            }
        }
        // A group with no matching patients still yields a view model with an empty patient list.
        return new PatientGroupViewModel(group, patients);
    }

    /**
     * Like the group view builder, but returns raw Patient rows filtered by the DAO's
     * not-in-history WeiXin query scoped by loginId, using a relation DAO supplied by the caller.
     */
    private List<Patient> getWeiXinPatientInGroupList(long loginId ,PatientGroup group , PatientGroupRelationDao patientGroupRelationDao) throws SQLException {
        List<PatientGroupRelation> relations = patientGroupRelationDao.queryPatientGroupRelationByGroupId(group.getGid());
        List<Patient> patients = new ArrayList<>();
        PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        for(PatientGroupRelation relation : relations) {
            Patient patient = patientDao.queryNotInHistoryIsWeixinPatientByPatientId(loginId , relation.getPatientId());
            if (patient != null) {
                patients.add(patient);
            }
        }
        return patients;
    }

    /**
     * 根据病人Id查询病人信息
     * @param patientId 病人Id
     * @return 符合条件的病人
     */
    public PatientViewModel queryByPatientId(long patientId) {
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            Patient patient = patientDao.queryByPatientId(patientId);
            // Null is returned both when no patient has that id and when the query fails.
            if (patient != null) {
                return new PatientViewModel(patient);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return null;
    }


    /**
     * 根据病人id 列出病人所属Group
     */
    public List<PatientGroup> queryPatientGroupByPatientId(long patientId) {
        // Created outside the try, so groups collected before a failure are still returned.
        List<PatientGroup> groups = new ArrayList<>();
        try {
            PatientGroupDao patientGroupDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
            PatientGroupRelationDao patientGroupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);

            List<PatientGroupRelation> relations = patientGroupRelationDao.queryByPatientId(patientId);
            for(PatientGroupRelation relation : relations) {
                // Relations whose gid matches no group are skipped, so no nulls enter the result.
                PatientGroup patientGroup = patientGroupDao.queryPatientGroupById(relation.getGid());
                if(patientGroup != null) {
                    groups.add(patientGroup);
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG , e.getMessage() ,e);
        }
        return groups;
    }

    /**
     * 保存或者更新 病人信息
     */
    public void createOrUpdatePatient(Patient patient){
        try {
            PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            // The DAO's createOrUpdate chooses between insert and update; a failure is only
            // logged, so callers get no signal.
            dao.createOrUpdate(patient);
        } catch (SQLException e) {
            Logger.e(TAG , e.getMessage() ,e);
        }
    }

    /**
     * 删除病人及其相关数据，返回删除的条数之和，出错返回 -1
     */
    public int deletePatientById(long patientId){
        int count = 0;
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            PatientGroupRelationDao patientGroupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            ScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
            PatientCasePhotoDao patientCasePhotoDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_PHOTO);
            PatientPropertyDao patientPropertyDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_PROPERTY);
            // Related rows are removed one step after another: patient, group relations, messages,
            // schedule events, case photos, chat sessions and properties. Each step's return is
            // added to count, so 1 patient, 2 relations and 5 messages give 8 plus whatever the
            // later steps report.
            count += patientDao.deleteByPatientId(patientId);
            count += patientGroupRelationDao.deleteByPatientId(patientId, -1L);
            count += patientMessageDao.deleteMessageByPatientId(patientId);
            count += scheduleEventDao.deleteByPatientId(patientId);
            count += patientCasePhotoDao.clearPatientCasePhotosByPatient(patientId);
            // The chat session clear is the one step not done through a DAO here, but its return
            // joins the same total.
            count += ChatSessionManagers.getPatientChatSessionManager().clearAll(patientId, null);
            count += patientPropertyDao.clear(patientId);

            return count;
        } catch (SQLException e) {
           // On a SQLException, rows removed by earlier steps stay removed, yet the method reports
           // -1 instead of the partial count.
           Logger.e(TAG , e);
        }

        return -1;
    }

    /**
     * 根据特别关注属性 查询病人列表
     * @param isFavorite 是否特别关注
     * @return List<Patient> ,
     */
    public List<Patient> getPatientByFavorite(boolean isFavorite) {
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            return patientDao.getPatientByFavorite(isFavorite);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    /**
     * The flag selects WeiXin or non-WeiXin patients, with the filtering done by the DAO.
     */
    public List<Patient> queryPatientsByWeixin(boolean isWeixin){
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            return patientDao.queryPatientsByWeixin(isWeixin);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();

    }

    public List<Patient> queryPatientNotInGroupNoRequest() {
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            return patientDao.queryPatientNotInGroupNoRequest();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public List<Patient> queryNotHistoryPatient() {
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            return patientDao.queryNotHistoryPatientList();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public List<Patient> queryHistoryPatient() {
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            return patientDao.queryHistoryPatientList();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public long queryHistoryPatientCount() {
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            return patientDao.queryHistoryPatientCount();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // -1 signals a failed count, since a real count cannot be negative.
        return -1;
    }

    public long queryPatientCount() {
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            // countOf counts every row of the patient table with no filter, unlike the history
            // count above.
            return patientDao.countOf();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public List<Patient> queryVipPatient() {
        try {
            // The cast exposes the patient DAO's own query method on the result of the generic
            // alias lookup.
            return ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).getVipPatient();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public List<Patient> queryNotPaidPatient() {
        try {
            return ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).getNotPaidPatients();
        } catch (SQLException e) {
            // Here and in the dealed-patient methods below, failures go to the stack trace
            // printout rather than through Logger under TAG.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<Patient> queryRequestPatient() {
        try {
            return ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).getRequestPatients();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Writes one dealed-patient record; errors are swallowed, so callers cannot tell whether it
     * was stored.
     */
    public void saveDealedPatient(PatientDealed patientDealed) {
        try {
            ((PatientDealedDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DEALED)).saveDealedPatient(patientDealed);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deletePatientDealedById(long patientId) {
        try {
            ((PatientDealedDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DEALED)).deleteDealedPatientById(patientId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole dealed-patient table, unlike the single-row delete above.
     */
    public void clearDealedPatientTable() {
        try {
            ((PatientDealedDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DEALED)).clearTable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<PatientDealed> getDealedPatientList() {
        try {
            return ((PatientDealedDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DEALED)).queryDealedPatient();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public Patient getPatientByPhone(String phone) {
        try {
            return ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryByPhoneNumber(phone);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null covers both no patient with that phone number and a query failure.
        return null;
    }
}

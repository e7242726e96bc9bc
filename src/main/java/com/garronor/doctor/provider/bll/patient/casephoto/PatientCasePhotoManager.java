/*
 * Lists and clears a patient's case photos through the PatientCasePhotoDao that DatabaseHelper
 * returns for its alias. Listing turns each stored photo into a view model and returns an empty
 * list when there are no rows or the query fails. Clearing reports the DAO's count of affected
 * rows, or -1 on failure. Both methods log errors instead of throwing, so callers see only the
 * return value.
 */
package com.garronor.doctor.provider.bll.patient.casephoto;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCasePhotoDao;
import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;
import com.garronor.doctor.provider.model.view.patient.casephoto.PatientCasePhotoViewModel;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manager For PatientCasePhoto
 */
public class PatientCasePhotoManager extends BaseManager {

    /**
     * 按scope获取患者病例图片列表
     * @param groupId       分组id
     * @param ownerId       患者id
     * @param patientId     患者id
     * @param scope         Constant.SEARCH_SCOPE_ALL or SEARCH_SCOPE_DOCTOR or SEARCH_SCOPE_PATIENT
     * @return              视图列表
     */
    public List<PatientCasePhotoViewModel> findPateintCasePhotosByScope(long groupId, long ownerId, long patientId, boolean isDoctor, int scope) {
        // The list exists before the query, so a failed or empty fetch still returns an empty,
        // non-null list.
        List<PatientCasePhotoViewModel> result = new ArrayList<PatientCasePhotoViewModel>();
        try {
            // All five arguments, including isDoctor and scope, are passed to the DAO unchanged,
            // so any filtering by scope happens there.
            List<PatientCasePhoto> photoList =  DatabaseHelper.<PatientCasePhotoDao>getXDao(DaoAlias.PATIENT_CASE_PHOTO)
                    .findPateintCasePhotosByScope(groupId, ownerId, patientId, isDoctor, scope);
            if(!ABTextUtil.isEmpty(photoList)) {
                for(PatientCasePhoto photo : photoList) {
                    result.add(new PatientCasePhotoViewModel(photo));
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    /**
     * 清理病例图片
     * @param patientId patient id
     * @return          影响的记录数
     */
    public int clearPatientCasePhotosByPatient(long patientId) {
        // -1 survives only when the DAO call throws, which tells a failure apart from any count
        // the DAO returns, such as 0.
        int result = -1;
        try {
            result =  DatabaseHelper.<PatientCasePhotoDao>getXDao(DaoAlias.PATIENT_CASE_PHOTO)
                    .clearPatientCasePhotosByPatient(patientId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

}

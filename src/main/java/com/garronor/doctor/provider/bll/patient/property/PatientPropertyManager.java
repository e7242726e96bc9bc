/*
 * Reads patient property records through the PatientPropertyDao that DatabaseHelper returns for
 * its alias. One method returns a scoped list turned into view models, and the other returns the
 * owner's last-update time. Both treat a null owner ID as nothing to look up and answer without
 * touching the database. Neither throws on SQL failure: the list comes back empty and the time
 * falls back to 0.
 */
package com.garronor.doctor.provider.bll.patient.property;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientPropertyDao;
import com.garronor.doctor.provider.dal.pojo.PatientProperty;
import com.garronor.doctor.provider.model.view.firstrecord.PatientPropertyViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * PatientProperty相关方法
 */
public class PatientPropertyManager extends BaseManager implements ABInteractor {

    /**
     * 根据病患ID查询属性列表
     * @param ownerId 病患ID
     * @param scope   范围
     * @return        属性信息列表ViewModel
     */
    public List<PatientPropertyViewModel> queryPatientProperties(Long ownerId, int scope) {
        List<PatientPropertyViewModel> models = null;
        // A null ownerId returns a fresh empty list before any query, so callers never receive
        // null.
        if (ownerId == null) {
            return new ArrayList<PatientPropertyViewModel>();
        }
        models = new ArrayList<PatientPropertyViewModel>();

        // A failed query is logged, and the list built so far is returned as it is.
        try {
            List<PatientProperty> patientProperties = DatabaseHelper.<PatientPropertyDao>getXDao(DaoAlias.PATIENT_PROPERTY).queryPatientProperties(ownerId, scope);
            if (!ABTextUtil.isEmpty(patientProperties)) {
                for (PatientProperty patientProperty : patientProperties) {
                    models.add(new PatientPropertyViewModel(patientProperty));
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }

        return models;
    }

    /**
     * 检索患者属性最近拉取时间
     * @param ownerId owner
     * @return        time
     */
    public Long queryPatientPropertiesLastUpdate(Long ownerId) {
        // 0 is the answer for a null owner, for an SQL error, and for a DAO that returns null.
        Long lastUpdate = 0L;
        if (ownerId == null) {
            return lastUpdate;
        }
        try {
            lastUpdate = DatabaseHelper.<PatientPropertyDao>getXDao(DaoAlias.PATIENT_PROPERTY).queryPatientPropertiesLastUpdate(ownerId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // A null from the DAO is turned into 0, so the returned Long is never null and unboxing it
        // cannot throw.
        if (lastUpdate == null) {
            lastUpdate = 0L;
        }

        return lastUpdate;
    }
}

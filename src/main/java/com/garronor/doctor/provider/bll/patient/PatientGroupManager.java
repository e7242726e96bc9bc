/*
 * Looks up patient groups through the PatientGroupDao that DatabaseHelper returns for the
 * patient-group alias. One lookup goes by patient ID and wraps the group in a view model; the
 * other goes straight to a group by its primary key. Both swallow SQLException and return null
 * when the lookup fails or finds nothing, so callers must null-check the result.
 */
package com.garronor.doctor.provider.bll.patient;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 患者分组
 */
public class PatientGroupManager extends BaseManager implements ABInteractor {

    /**
     * 查询PatientGroup
     *
     * @param patientId 病患ID
     * @return PatientGroupViewModel
     */
    public PatientGroupViewModel queryPatientGroupByPatientId(long patientId) {
        // Stays null unless a group is found and wrapped; an SQL error leaves it null and is only
        // logged.
        PatientGroupViewModel patientGroupViewModel = null;
        try {
            PatientGroup patientGroup = DatabaseHelper.<PatientGroupDao>getXDao(DaoAlias.PATIENT_GROUP).queryPatientGroupByPatient(patientId);
            // With no matching group it returns null early rather than building a view model
            // around null.
            if (patientGroup == null) {
                return null;
            }
            patientGroupViewModel = new PatientGroupViewModel(patientGroup);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }

        return patientGroupViewModel;
    }

    /**
     * 查询PatientGroup
     * @param groupId   组ID
     * @return          PatientGroup
     */
    public PatientGroup queryPatientGroupByGroupId(long groupId) {
        PatientGroup patientGroup = null;
        try {
            // groupId is used as the row's primary key in queryForId.
            patientGroup = DatabaseHelper.<PatientGroupDao>getXDao(DaoAlias.PATIENT_GROUP).queryForId(groupId);
        } catch (SQLException e) {
            // Unlike the other lookup, the error goes to the standard error stream, not to Logger,
            // and null is returned.
            e.printStackTrace();
        }
        return patientGroup;
    }


}

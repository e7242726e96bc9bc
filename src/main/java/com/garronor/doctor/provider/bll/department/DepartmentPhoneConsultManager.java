/*
 * Looks up one department phone consult for a patient and department pair through the DAO
 * registered under DEPT_PHONE_CONSULT, and wraps the row in its view model.
 */
package com.garronor.doctor.provider.bll.department;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPhoneConsultViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class DepartmentPhoneConsultManager extends BaseManager implements ABInteractor {

    private static final String TAG = "DepartmentPhoneConsultManager";

    /**
     * Returns null both when no row matches and when the query throws SQLException, so the caller
     * cannot tell the two apart. The declared type is the plain entity, but a found row comes back
     * as a DeptPhoneConsultViewModel.
     */
    public DeptPhoneConsult getPhoneConsult(long patientId, long deptId) {
        try {
            DeptPhoneConsultDao phoneConsultDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PHONE_CONSULT);
            DeptPhoneConsult deptPhoneConsult = phoneConsultDao.getPhoneConsult(patientId, deptId);
            if(deptPhoneConsult != null){
                return new DeptPhoneConsultViewModel(deptPhoneConsult);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

}

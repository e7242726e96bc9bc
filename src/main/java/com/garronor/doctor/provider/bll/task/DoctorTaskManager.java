/*
 * Fetches the banner task from the DoctorTaskDao that DatabaseHelper returns for the doctor-task
 * alias. It logs any SQL failure and returns null in that case. It extends no base class, so it
 * declares its own log tag.
 */
package com.garronor.doctor.provider.bll.task;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorTaskDao;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 医生任务Manager
 */
public class DoctorTaskManager implements ABInteractor {

    private static final String TAG = DoctorTaskManager.class.getSimpleName();

    /**
     * 查找Banner任务
     * @return banner任务
     */
    public DoctorTask findBannerTask() {
        // The result stays null if the query throws, so a null return can mean a failure as well
        // as whatever the DAO gives back.
        DoctorTask result = null;
        try {
            result = DatabaseHelper.<DoctorTaskDao>getXDao(DaoAlias.DOCTOR_TASK).findBannerTask();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

}

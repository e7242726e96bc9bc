/*
 * Saves the doctor's step count for today and marks saved counts as uploaded through
 * DoctorStepCounterDao. saveStepCount builds or updates today's row for the logged-in user, flags
 * it as not uploaded, writes it with createOrUpdate and then resets the shared StepDetector
 * counter. Database errors are printed and swallowed, so callers get no failure signal.
 */
package com.garronor.doctor.provider.utils;

import android.content.Context;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorStepCounterDao;
import com.garronor.doctor.provider.dal.pojo.DoctorStepCounter;
import com.landelin.hippo.utils.StepDetector;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;

import java.sql.SQLException;

public class StepCountUtil {

    private static final String TAG = "StepCountUtil";

    public static final int HOUR_OF_UPLOAD = 22;
    private static final int REQUEST_UPLOAD = 98;
    private static final int REQUEST_UPDATE = 99;
    public  static final String ACTION_UPLOAD_STEP = "xx.landelin.com.action.UPLOAD_STEP";
    public static final String ACTION_SAVE_STEP = "xx.landelin.com.action.SAVE_STEP";

    public static final long UPDATE_INTERVAL_TIME = 20 * TimeUtils.getOneMinute();

    /**
     * Only logs; no counter is started here.
     */
    public static void startStepCounter(Context context) {
        Logger.d2Sys(TAG, "Start step counter.");
    }

    public static void markStepUploaded(){
        try {
            DoctorStepCounterDao doctorStepCounterDao = (DoctorStepCounterDao) DatabaseHelper.getXDao(DaoAlias.STEP_COUNT);
            doctorStepCounterDao.markAsUploaded();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void saveStepCount(Integer currentStep){
        try {
            DoctorStepCounterDao doctorStepCounterDao = (DoctorStepCounterDao) DatabaseHelper.getXDao(DaoAlias.STEP_COUNT);
            DoctorStepCounter doctorStepCounter = doctorStepCounterDao.queryTodayStep();
            // Today's stored row is kept only when its step value exceeds currentStep, and
            // currentStep is then added to it, e.g. stored 500 and current 200 saves 700;
            // otherwise a new record holds currentStep alone.
            if(doctorStepCounter != null && doctorStepCounter.getStep() > currentStep ) {
                Logger.d2Sys(TAG, "Today max step is : " + doctorStepCounter.getStep() + " current : " + currentStep);
                doctorStepCounter.setStep(doctorStepCounter.getStep() + currentStep);
            }
            else {
                doctorStepCounter = new DoctorStepCounter();
                doctorStepCounter.setStep(currentStep);
            }
            doctorStepCounter.setDoctorId(ApplicationManager.getLoginUser().getLoginId());
            doctorStepCounter.setDay(com.landelin.hippo.utils.TimeUtils.getTodayStartMillis());
            // Any save sets uploaded back to false, so steps added after markStepUploaded are
            // picked up again.
            doctorStepCounter.setUploaded(false);
            Logger.d2Sys("StepCountUtil", "Step count of today is " + doctorStepCounter);
            doctorStepCounterDao.createOrUpdate(doctorStepCounter);
            // The shared counter is reset only after a successful write; a SQLException leaves it
            // untouched.
            StepDetector.CURRENT_STEP = 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Saves patient messages through a lazily cached PatientMessageDao. Before saving, it looks up the
 * patient at the other end of the message through a cached PatientDao. The class is marked
 * deprecated, and SQLExceptions from either DAO are logged rather than thrown. Both DAO getters
 * are public and create their DAO on the first call.
 */
package com.garronor.doctor.provider.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.KCFLogger;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;

import java.sql.SQLException;

/**
 * 病例相关软件标准的消息
 * NOTE!!!DEPRECIATE!!!
 */
@Deprecated
public class PatientMessageManager extends BaseManager<PatientMessage, Long> {

    private static final String TAG = "PatientMessageManager";

    @Nullable
    private PatientMessageDao mPatientMessageDao;
    @Nullable
    private PatientDao mPatientDao;

    @Override
    public void delete(PatientMessage t) {
        // do nothing
    }

    @Override
    public void deleteById(Long id) {
        //do nothing
    }

    @Override
    public void createOrUpdate(PatientMessage entity) {
        try {
            // The patient lookup runs before the save, so an exception from the lookup also skips
            // saving the message.
            Patient patient = getPatientDao().queryByPatientId(getPatientId(entity));
            if(patient != null && !patient.isWeixin()) {
                entity.getType();
            }

            getPatientMessageDao().createOrUpdate(entity);
        } catch (SQLException exception) {
            KCFLogger.w(TAG, exception);
        }
    }

    @NonNull
    public PatientDao getPatientDao() throws SQLException{
        if(mPatientDao == null) {
            mPatientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        }
        return mPatientDao;
    }

    @NonNull
    public PatientMessageDao getPatientMessageDao() throws SQLException{
        if(mPatientMessageDao == null) {
            mPatientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        }
        return mPatientMessageDao;
    }

    private long getPatientId(@NonNull PatientMessage msg){
        long patientId;
        // If the current login sent the message, the patient is the recipient; otherwise the
        // patient is the sender. For example, login 10 sending to 42 gives 42.
        if(msg.getFrom() == getLoginId()){
            patientId = msg.getTo();
        } else {
            patientId = msg.getFrom();
        }
        return patientId;
    }


}

/*
 * Lets the script side record a finished phone call against a patient. saveCallRecord takes both
 * ids as decimal strings and looks the patient up in the department table or the general one,
 * depending on the department id. If the patient is found, it writes a PhoneCallRecord stamped
 * with the current time. An unknown patient writes nothing, and SQL errors are only printed.
 */
package com.garronor.privatedoctor.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PhoneCallRecordDao;
import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

import java.sql.SQLException;

public class XRReactCallRecord extends ReactContextBaseJavaModule {

    public XRReactCallRecord(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void saveCallRecord(String patientIdStr, String departIdStr) {
        try {
            // For example, "12" and "0" give departId 0, which selects the general patient table
            // below. Only SQLException is caught by the handler here.
            long departId = Long.parseLong(departIdStr);
            long patientId = Long.parseLong(patientIdStr);
            BasePatient patient;
            if(departId > 0){
                DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                patient = deptPatientDao.queryByPatientId(patientId);
            } else {
                PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                patient = patientDao.queryByPatientId(patientId);
            }
            if (patient != null) {
                PhoneCallRecordDao phoneCallRecordDao = DatabaseHelper.getXDao(DaoAlias.PHONE_CALL_RECORD);
                // The record takes its name, thumbnail and phone from the stored patient, not from
                // the caller, and keeps the parsed departId.
                phoneCallRecordDao.createOrUpdate(new PhoneCallRecord(
                        patient.getId(),
                        patient.getName(),
                        patient.getThumbnail(),
                        patient.getPhone(),
                        departId,
                        System.currentTimeMillis()
                ));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // The name the script side uses to reach this module.
        return "XRReactCallRecord";
    }

}

/*
 * Static helpers that read and write per doctor, per patient, per flag type values through the
 * PatientFlagDao obtained from DatabaseHelper. putFlag and getFlag each fetch the DAO on every
 * call and log any SQLException instead of throwing it. getRemark builds on getFlag and returns
 * only the remark text.
 */
package com.garronor.doctor.provider.dal.dao.util;

import android.support.annotation.Nullable;
import android.util.Log;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientFlagDao;
import com.garronor.doctor.provider.dal.pojo.PatientFlag;

import java.sql.SQLException;

/**
 * 转诊信息工具类
 */
public class PatientFlagUtils {

    /**
     * Writes a flag value for a doctor and patient pair. A SQLException is logged and not rethrown, so a failed
     * write is not reported to the caller.
     */
    public static void putFlag(long doctorId, long patientId, int flagType, long flagValue) {

        try {
            // The DAO is looked up by its alias on each call rather than held in a field, so these
            // helpers keep no state of their own.
            PatientFlagDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_FLAG);
            dao.updateFlag(doctorId, patientId, flagType, flagValue);
        } catch (SQLException e) {
            Log.e("PatientFlagUtils", "putFlag failed", e);
        }
    }


    /**
     * Returns whatever queryPatientFlag yields for the three keys. On a SQLException it logs and
     * returns null, so callers must handle null.
     */
    public static PatientFlag getFlag(long doctorId, long patientId, int flagType) {

        try {
            PatientFlagDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_FLAG);
            return dao.queryPatientFlag(doctorId, patientId, flagType);
        } catch (SQLException e) {
            Log.e("PatientFlagUtils", "getFlag failed", e);
        }

        return null;
    }

    /**
     * 获取备注
     */
    @Nullable
    public static String getRemark(long doctorId, long patientId, int flagType) {
        // Null here can come from either a failed query or the DAO's own result, and both give a
        // null remark.
        PatientFlag flag = getFlag(doctorId, patientId, flagType);
        if (flag != null) {
            return flag.getRemark();
        }

        return null;
    }

}

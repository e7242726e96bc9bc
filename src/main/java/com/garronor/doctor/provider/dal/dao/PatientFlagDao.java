/*
 * DAO contract for PatientFlag rows keyed by Long, addressed by patient, department and int type.
 * The flag and the remark can be updated separately or together.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientFlag;
import java.sql.SQLException;
import java.util.HashMap;

public interface PatientFlagDao extends XDao<PatientFlag, Long> {

    PatientFlag queryPatientFlag(long patientId, long deptId, int type) throws SQLException;

    void updateFlag(long patientId, long deptId, int type, long flag) throws SQLException;

    void updateRemark(long patientId, long deptId, int type, String remark) throws SQLException;

    void updateFlagAndRemark(long patientId, long deptId, int type, long flag, String remark) throws SQLException;

    /**
     * Builds a HashMap from String names to values out of a single PatientFlag.
     */
    HashMap<String, Object> extractConstraintKey(PatientFlag patientFlag) throws SQLException;
}

/*
 * Declares phone lookups on PatientPhone rows, keyed by Integer ids rather than Long, with
 * getSelected, hasSelected and clearSelected all scoped by the same patient and department pair.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientPhone;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public interface PatientPhoneDao extends XDao<PatientPhone, Integer> {

    PatientPhone getSelected(long patientId, long deptId) throws SQLException;

    List<PatientPhone> queryAll(long patientId, long deptId) throws SQLException;

    boolean hasSelected(long patientId, long deptId) throws SQLException;

    void clearSelected(long patientId, long deptId) throws SQLException;

    HashMap<String, Object> extractConstraintKey(PatientPhone object) throws SQLException;
}

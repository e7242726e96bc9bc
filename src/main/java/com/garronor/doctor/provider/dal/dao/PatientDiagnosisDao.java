/*
 * DAO contract for PatientDiagnosis rows keyed by Long, cleared or queried by boxed patient and
 * department ids.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import java.sql.SQLException;
import java.util.List;

public interface PatientDiagnosisDao extends XDao<PatientDiagnosis, Long> {

    void clear(Long patientId, Long departmentId) throws SQLException;

    List<PatientDiagnosis> queryDiagnosis(Long patientId, Long departmentId) throws SQLException;
}

/*
 * DAO contract for PatientDealed rows keyed by Long: save one, list them, count them, clear the
 * table, or delete one by patient id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientDealed;
import java.sql.SQLException;
import java.util.List;

public interface PatientDealedDao extends XDao<PatientDealed, Long> {

    void saveDealedPatient(PatientDealed patient) throws SQLException;

    List<PatientDealed> queryDealedPatient() throws SQLException;

    long getDealedPatientCount() throws SQLException;

    void clearTable() throws SQLException;

    int deleteDealedPatientById(long patientId) throws SQLException;
}

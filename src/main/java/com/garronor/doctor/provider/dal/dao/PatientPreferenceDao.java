/*
 * Adds to XDao one lookup of a PatientPreference, taking the department id before the patient id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientPreference;
import java.sql.SQLException;

public interface PatientPreferenceDao extends XDao<PatientPreference, Long> {

    PatientPreference query(long departmentId, long patientId) throws SQLException;
}

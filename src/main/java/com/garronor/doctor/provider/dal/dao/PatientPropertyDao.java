/*
 * Declares PatientProperty access by patient: clearing by a boxed Long id, section queries, a
 * last-update value returned as a boxed Long that may be null, and a boolean check by name.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientProperty;
import java.sql.SQLException;
import java.util.List;

public interface PatientPropertyDao extends XDao<PatientProperty, Long> {

    int clear(Long patientId) throws SQLException;

    List<PatientProperty> queryPatientProperties(long patientId, int section) throws SQLException;

    Long queryPatientPropertiesLastUpdate(long patientId) throws SQLException;

    boolean queryPatientPropertyByName(String name, long patientId) throws SQLException;
}

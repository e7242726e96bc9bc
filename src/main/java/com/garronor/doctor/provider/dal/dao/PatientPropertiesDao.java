/*
 * Declares storage for PatientProperties rows scoped by patient and doctor or department. It
 * covers queries that leave out deleted rows, sync checks, bulk create-or-update and replacement
 * from lists, clearing of rows not synced, and an update driven by a field map.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public interface PatientPropertiesDao extends XDao<PatientProperties, Long> {

    List<PatientProperties> queryAllWithoutDeleted(long patientId, long doctorId) throws SQLException;

    /**
     * Overload of the query above that also takes an int section; needSync below is overloaded the
     * same way.
     */
    List<PatientProperties> queryAllWithoutDeleted(long patientId, long doctorId, int section) throws SQLException;

    boolean needSync(long patientId, long doctorId) throws SQLException;

    boolean needSync(long patientId, long doctorId, int section) throws SQLException;

    void createOrUpdate(List<PatientProperties> patientProperties) throws SQLException;

    void replaceAndRetainAsynchronous(List<PatientProperties> patientProperties) throws SQLException;

    void clearNotSynced(long patientId, long departmentId) throws SQLException;

    List<PatientProperties> queryAllNotSynced(int section) throws SQLException;

    int update(PatientProperties daoItem, HashMap<String, Object> fields) throws SQLException;
}

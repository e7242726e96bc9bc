package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.PatientPreference;

import java.sql.SQLException;
import java.util.List;

/**
 * Dao that handles patient preference.
 */
public class PatientPreferenceDaoImpl extends XBaseDaoImpl<PatientPreference, Long> implements PatientPreferenceDao {

    public PatientPreferenceDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientPreference.class);
    }

    /**
     * query preference of given department and patient ids
     *
     * @param departmentId
     * @param patientId
     * @return if no result is found,
     * 		   a new {@link PatientPreference} will be created
     *
     * @throws SQLException
     */
    @Override
    public PatientPreference query(long departmentId, long patientId) throws SQLException {
        // The limit of 1 means only the first matching row is read, so if duplicates exist for a
        // department and patient, which one is returned is left to the database.
        List<PatientPreference> result = this.queryBuilder()
                                             .limit(1L)
                                             .where()
                                             .eq("depart_id", departmentId)
                                             .and()
                                             .eq("patient_id", patientId)
                                             .query();
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        } else {
            // The fallback is built in memory and never saved, with its third field set to 0;
            // callers must persist it themselves if they change it.
            return new PatientPreference(departmentId, patientId, 0L);
        }
    }
}

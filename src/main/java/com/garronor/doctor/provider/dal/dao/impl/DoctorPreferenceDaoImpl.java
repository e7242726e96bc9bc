/*
 * Removes stored doctor preferences, which are keyed by String, either by their dr_key name or by
 * their dr_group number. Each call issues one DELETE and discards the row count.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.DoctorPreference;

import java.sql.SQLException;

public class DoctorPreferenceDaoImpl extends XBaseDaoImpl<DoctorPreference, String> implements
        DoctorPreferenceDao {

    public DoctorPreferenceDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DoctorPreference.class);
    }

    @Override
    public void clearByName(String name) throws SQLException {
        DeleteBuilder<DoctorPreference, String> deleteBuilder = deleteBuilder();
        // Every row whose dr_key equals name is deleted; a name with no row changes nothing.
        deleteBuilder.where().eq("dr_key", name);
        deleteBuilder.delete();
    }

    @Override
    public void clearByGroup(int group) throws SQLException {
        DeleteBuilder<DoctorPreference, String> deleteBuilder = deleteBuilder();
        // Removes the whole group in one statement, whatever keys it holds.
        deleteBuilder.where().eq("dr_group", group);
        deleteBuilder.delete();

    }
}

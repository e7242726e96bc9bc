/*
 * DAO for user preferences keyed by a Long id, relying entirely on the key-based update, delete
 * and create-or-update of XBaseDaoImpl.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.UserPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.UserPreference;

import java.sql.SQLException;

public class UserPreferenceDaoImpl extends XBaseDaoImpl<UserPreference, Long> implements UserPreferenceDao {

    public UserPreferenceDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, UserPreference.class);
    }

}

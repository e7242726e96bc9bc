/*
 * Loads the preference row belonging to the currently logged-in user, as reported by
 * ApplicationManager.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.PreferenceDao;
import com.garronor.doctor.provider.dal.pojo.Preference;

import java.sql.SQLException;

public class PreferenceDaoImpl extends XBaseDaoImpl<Preference, Long> implements PreferenceDao {

    public PreferenceDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Preference.class);
    }

    @Override
    public Preference getPreference() throws SQLException {
        Where<Preference, Long> where = this.queryBuilder().where();
        where.eq("loginId", ApplicationManager.getLoginId());
        Preference preference = where.queryForFirst();
        // When the user has no stored row, a new default Preference is returned instead of null.
        // This method does not save it, so it reaches the database only if a caller stores it.
        return null == preference ? new Preference() : preference;
    }

}

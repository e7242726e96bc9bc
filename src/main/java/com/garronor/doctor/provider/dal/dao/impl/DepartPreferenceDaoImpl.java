/*
 * Looks up the department preference row for a login id, handing callers a fresh default object
 * when none is stored.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class DepartPreferenceDaoImpl extends XBaseDaoImpl<DepartPreference, Long> implements DepartPreferenceDao {

    public DepartPreferenceDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartPreference.class);
    }

    @Override
    public DepartPreference getPreference(long loginId) {
        try {
            Where<DepartPreference, Long> where = queryBuilder().where();
            where.eq("loginId", loginId);
            DepartPreference preference = where.queryForFirst();
            // A missing row yields a new, unsaved DepartPreference rather than null. Null is
            // returned only when the query throws, after the error is logged.
            return (preference == null) ? new DepartPreference() : preference;
        } catch (SQLException e) {
            Logger.e("XBaseDaoImpl", e.toString());
        }
        return null;
    }
}

/*
 * Adds a no-argument getter for a single Preference row.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Preference;
import java.sql.SQLException;

public interface PreferenceDao extends XDao<Preference, Long> {

    Preference getPreference() throws SQLException;
}

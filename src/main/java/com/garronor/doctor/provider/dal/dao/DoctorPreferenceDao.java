/*
 * DAO contract for DoctorPreference rows keyed by String, which can be cleared by name or by int
 * group.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DoctorPreference;
import java.sql.SQLException;

public interface DoctorPreferenceDao extends XDao<DoctorPreference, String> {

    void clearByName(String name) throws SQLException;

    void clearByGroup(int group) throws SQLException;
}

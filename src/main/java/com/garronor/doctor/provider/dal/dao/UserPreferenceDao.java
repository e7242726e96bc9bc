/*
 * Gives UserPreference rows the generic XDao operations with Long ids, adding nothing.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.UserPreference;

public interface UserPreferenceDao extends XDao<UserPreference, Long> {
}

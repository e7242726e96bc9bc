/*
 * Looks up a department's patient preference by department id; unlike its sibling DAOs, this
 * lookup declares no SQLException.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartPreference;

public interface DepartPreferenceDao extends XDao<DepartPreference, Long> {
    /**
     * 根据科室ID ，获取患者偏好
     * @param departId
     * @return
     */
    DepartPreference getPreference(long departId);

}

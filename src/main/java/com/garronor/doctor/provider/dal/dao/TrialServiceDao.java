/*
 * Adds a lookup by boxed doctor id that declares no SQLException.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.TrialService;

public interface TrialServiceDao extends XDao<TrialService, Long> {

    TrialService getTrialService(Long doctorId);
}

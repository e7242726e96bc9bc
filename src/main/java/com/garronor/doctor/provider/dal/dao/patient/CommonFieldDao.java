/*
 * Declares the data access type for CommonField records keyed by a Long id, adding nothing to
 * XDao.
 */
package com.garronor.doctor.provider.dal.dao.patient;

import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;

public interface CommonFieldDao extends XDao<CommonField, Long> {
}

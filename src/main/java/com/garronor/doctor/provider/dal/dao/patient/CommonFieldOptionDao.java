/*
 * Declares the data access type for CommonFieldOption records keyed by a Long id, with no methods
 * beyond XDao.
 */
package com.garronor.doctor.provider.dal.dao.patient;

import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.pojo.patient.CommonFieldOption;

public interface CommonFieldOptionDao extends XDao<CommonFieldOption, Long> {
}

/*
 * DAO contract for HongbaoStatus rows keyed by Long, adding no methods of its own.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;

public interface HongbaoStatusDao extends XDao<HongbaoStatus, Long> {
}

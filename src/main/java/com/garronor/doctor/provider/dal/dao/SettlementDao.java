/*
 * Gives Settlement rows the generic XDao operations with Long ids and nothing more.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Settlement;

public interface SettlementDao extends XDao<Settlement, Long> {
}

/*
 * Adds a SettlementInfo query that, unlike XDao's clear, declares no SQLException.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.SettlementInfo;

public interface SettlementInfoDao extends XDao<SettlementInfo, Long> {

    SettlementInfo querySettlementInfo();
}

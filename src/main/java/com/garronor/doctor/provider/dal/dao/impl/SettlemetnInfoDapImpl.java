/*
 * Reads the settlement information, treating its table as holding one record: querySettlementInfo
 * returns the first row the query yields.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.SettlementInfoDao;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;

import java.sql.SQLException;

/**
 * 结算信息dao
 */
public class SettlemetnInfoDapImpl extends XBaseDaoImpl<SettlementInfo, Long> implements SettlementInfoDao {
	public SettlemetnInfoDapImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, SettlementInfo.class);
	}

	@Override
	public SettlementInfo querySettlementInfo() {
		QueryBuilder<SettlementInfo, Long> builder = queryBuilder();
		SettlementInfo settlementInfo = null;
		try {
			settlementInfo = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return settlementInfo;
	}
}

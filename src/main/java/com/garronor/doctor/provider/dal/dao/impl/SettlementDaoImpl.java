/*
 * Binds Settlement to the shared XBaseDaoImpl base with a Long id and adds no queries of its own,
 * so every operation comes from the base class and ORMLite.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.SettlementDao;
import com.garronor.doctor.provider.dal.pojo.Settlement;

import java.sql.SQLException;

public class SettlementDaoImpl extends XBaseDaoImpl<Settlement, Long> implements SettlementDao {

	private static final String TAG = "SettlementDaoImpl";

    public SettlementDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Settlement.class);
    }
}

/*
 * Binds SubscriptionIncome to XBaseDaoImpl with a Long id, so its reads and writes are the
 * inherited ORMLite operations with nothing added.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.SubscriptionIncomeDao;
import com.garronor.doctor.provider.dal.pojo.SubscriptionIncome;

import java.sql.SQLException;

public class SubscriptionIncomeDaoImpl extends XBaseDaoImpl<SubscriptionIncome, Long> implements SubscriptionIncomeDao {

	private static final String TAG = "SubscriptionIncomeDaoImpl";

    public SubscriptionIncomeDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, SubscriptionIncome.class);
    }
}

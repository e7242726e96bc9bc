/*
 * Provides ORMLite access to SettlementInfo rows through XBaseDaoImpl, plus a read of the first
 * row with no filter or order; with several rows, the database decides which one is returned.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.SettlementInfoDao;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;

import java.sql.SQLException;

public class SettlementInfoDaoImpl extends XBaseDaoImpl<SettlementInfo, Long> implements SettlementInfoDao {

        public SettlementInfoDaoImpl(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, SettlementInfo.class);
        }

        @Override
        public SettlementInfo querySettlementInfo() {
            QueryBuilder<SettlementInfo,Long> queryBuilder = queryBuilder();
            try {
                // A SQLException is printed and swallowed, so null means either that there is no
                // row or that the query failed.
                return queryBuilder.queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

}

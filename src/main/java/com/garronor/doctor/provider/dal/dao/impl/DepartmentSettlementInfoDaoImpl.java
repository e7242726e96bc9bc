/*
 * Reads the department settlement info as a single row: querySettlementInfo runs an unfiltered
 * query and returns the first row found.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;

import java.sql.SQLException;

public class DepartmentSettlementInfoDaoImpl extends XBaseDaoImpl<DepartmentSettlementInfo, Long> implements
        DepartmentSettlementInfoDao {
    private static final String TAG = "DepartmentSettlementInfoDaoImpl";

    public DepartmentSettlementInfoDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartmentSettlementInfo.class);
    }


    @Override
    public DepartmentSettlementInfo querySettlementInfo() {
        QueryBuilder<DepartmentSettlementInfo, Long> builder = queryBuilder();
        try {
            // There is no where clause or ordering, so which row comes back when the table holds
            // several is up to the database; an empty table gives null.
            return builder.queryForFirst();
        } catch (SQLException e) {
            // A SQLException is printed and turned into null, so callers cannot tell a failed read
            // from a missing row.
            e.printStackTrace();
            return null;
        }
    }
}

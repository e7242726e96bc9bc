/*
 * Gives read access to every dashboard row through the inherited ORMLite DAO, with no filter or
 * ordering.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DashboardDao;
import com.garronor.doctor.provider.dal.pojo.Dashboard;

import java.sql.SQLException;
import java.util.List;

public class DashboardDaoImpl extends XBaseDaoImpl<Dashboard, Long> implements DashboardDao {

    public DashboardDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Dashboard.class);
    }

    @Override
    public List<Dashboard> queryAllDashboardList() throws SQLException {
        // The builder has no where clause, so the query returns the whole table in whatever order
        // the database yields, or an empty list.
        QueryBuilder<Dashboard, Long> queryBuilder = queryBuilder();
        return queryBuilder.query();
    }
}

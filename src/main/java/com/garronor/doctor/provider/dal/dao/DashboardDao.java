package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Dashboard;

import java.sql.SQLException;
import java.util.List;

/**
 * Dashboard操作dao
 *
 *
 */
public interface DashboardDao extends XDao<Dashboard, Long> {

    /**
     * 查询所有的标签
     *
     * @return
     * @throws SQLException
     */
    List<Dashboard> queryAllDashboardList() throws SQLException;
}

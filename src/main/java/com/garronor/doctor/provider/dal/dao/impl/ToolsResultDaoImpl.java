/*
 * Gives ToolsResult rows, keyed by Long ids, the stock DAO behaviour of XBaseDaoImpl, adding no
 * methods of its own.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.ToolsResultDao;
import com.garronor.doctor.provider.dal.pojo.ToolsResult;

import java.sql.SQLException;

public class ToolsResultDaoImpl extends XBaseDaoImpl<ToolsResult, Long> implements ToolsResultDao {


    public ToolsResultDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ToolsResult.class);
    }
}

/*
 * Binds HongbaoStatus rows to the shared base DAO. It declares no queries of its own, so all
 * access goes through inherited XBaseDaoImpl methods.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.HongbaoStatusDao;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;

import java.sql.SQLException;

public class HongbaoStatusDaoImpl extends XBaseDaoImpl<HongbaoStatus, Long> implements HongbaoStatusDao {

    public HongbaoStatusDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, HongbaoStatus.class);
    }

}

/*
 * Binds CommonFieldOptionDao to XBaseDaoImpl with the CommonFieldOption mapping; all data access
 * is inherited and this class adds no queries.
 */
package com.garronor.doctor.provider.dal.dao.patient.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.impl.XBaseDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.CommonFieldOptionDao;
import com.garronor.doctor.provider.dal.pojo.patient.CommonFieldOption;

import java.sql.SQLException;

public class CommonFieldOptionDaoImpl extends XBaseDaoImpl<CommonFieldOption, Long> implements CommonFieldOptionDao{
    /**
     * Setup of the underlying DAO happens in the superclass, so any SQLException it raises escapes
     * this constructor.
     */
    public CommonFieldOptionDaoImpl(ConnectionSource cs) throws SQLException {
        super(cs, CommonFieldOption.class);
    }
}

/*
 * Binds CommonFieldDao to the ORMLite-based XBaseDaoImpl, so every data operation comes from the
 * base class working on the CommonField mapping.
 */
package com.garronor.doctor.provider.dal.dao.patient.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.impl.XBaseDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.CommonFieldDao;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;

import java.sql.SQLException;

public class CommonFieldDaoImpl extends XBaseDaoImpl<CommonField, Long> implements CommonFieldDao {

    /**
     * The ConnectionSource and the entity class are passed up so the base class can build its
     * statements; SQLException from that setup propagates to the caller.
     */
    public CommonFieldDaoImpl(ConnectionSource cs) throws SQLException {
        super(cs, CommonField.class);
    }
}

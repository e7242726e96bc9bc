/*
 * Persists ClinicRecommend rows keyed by Integer id through the shared base DAO, adding a batch
 * save on top of the inherited single-entity operations.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.ClinicRecommendDao;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicRecommend;

import java.sql.SQLException;
import java.util.List;

public class ClinicRecommendDaoImpl extends XBaseDaoImpl<ClinicRecommend,Integer> implements ClinicRecommendDao {


    /**
     * Takes the entity class explicitly; the one-argument constructor below passes
     * ClinicRecommend.class to the same superclass constructor.
     */
    public ClinicRecommendDaoImpl(ConnectionSource connectionSource,
                                  Class<ClinicRecommend> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ClinicRecommendDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ClinicRecommend.class);
    }

    @Override
    public void createOrUpdate(List<ClinicRecommend> clinicRecommends) throws SQLException {
        // A null list does nothing. Otherwise each recommendation goes through the inherited
        // createOrUpdate in list order, and no transaction is opened here.
        if (clinicRecommends == null) {
            return;
        }
        for(ClinicRecommend clinicRecommend: clinicRecommends) {
            this.createOrUpdate(clinicRecommend);
        }
    }
}

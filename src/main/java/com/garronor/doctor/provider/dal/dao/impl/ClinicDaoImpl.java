/*
 * Stores and looks up Clinic rows keyed by Integer id on top of the shared base DAO. Batch saving
 * calls fillBusinessHour on each clinic before writing it. The two lookups both filter on the id
 * column: one returns every match and the other returns the first match or null.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;

import java.sql.SQLException;
import java.util.List;

public class ClinicDaoImpl extends XBaseDaoImpl<Clinic,Integer> implements ClinicDao {


    public ClinicDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Clinic.class);
    }

    public ClinicDaoImpl(ConnectionSource connectionSource, Class<Clinic> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * A null list is ignored. Items are written one at a time through the single-entity
     * createOrUpdate, and no transaction is opened here, so if one write fails, the clinics saved
     * before it stay saved.
     */
    @Override
    public void createOrUpdate(List<Clinic> clinics) throws SQLException {
        if (clinics == null) {
            return;
        }
        for (Clinic clinic: clinics) {

            // Runs before the write so that whatever fillBusinessHour sets on the clinic is part
            // of the saved row.
            clinic.fillBusinessHour();
            this.createOrUpdate(clinic);
        }
    }

    @Override
    public List<Clinic> queryClinicById(long clinicId) throws SQLException {
        QueryBuilder<Clinic, Integer> clinicQueryBuilder = queryBuilder();
        Where<Clinic, Integer> where = clinicQueryBuilder.where();
        where.eq("id", clinicId);
        return clinicQueryBuilder.query();
    }

    /**
     * Same filter as queryClinicById, but it returns only the first match, or null when no clinic
     * has that id.
     */
    @Override
    public Clinic queryById(long clinicId) throws SQLException {
        QueryBuilder<Clinic, Integer> clinicQueryBuilder = queryBuilder();
        Where<Clinic, Integer> where = clinicQueryBuilder.where();
        where.eq("id", clinicId);
        return clinicQueryBuilder.queryForFirst();
    }
}

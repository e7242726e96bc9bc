/*
 * Reads a doctor's work experience rows, either all of them with the latest startTime first or the
 * one flagged isCurrent. Clearing delegates to the inherited clearAll.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorExperienceDao;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;

import java.sql.SQLException;
import java.util.List;

public class DoctorExperienceDaoImpl extends XBaseDaoImpl<DoctorExperience, Long> implements
        DoctorExperienceDao {

    public DoctorExperienceDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DoctorExperience.class);
    }

    @Override
    public List<DoctorExperience> findAllDoctorExperience() throws SQLException {
        QueryBuilder<DoctorExperience, Long> queryBuilder = queryBuilder();
        // Descending startTime puts the latest entry first.
        queryBuilder.orderBy("startTime",false);
        return queryBuilder.query();
    }

    @Override
    public int deleteAll() throws SQLException {
        // Returns whatever the inherited clearAll returns.
        return clearAll();
    }

    @Override
    public DoctorExperience findDoctorExperienceCurrent() throws SQLException {
        QueryBuilder<DoctorExperience,Long> queryBuilder = queryBuilder();
        // No ordering is set, so if several rows have isCurrent true the database decides which is
        // returned; null when none do.
        queryBuilder.where().eq("isCurrent",true);
        return queryBuilder.queryForFirst();
    }
}

/*
 * Reads a doctor's education entries ordered by startTime with the latest first, either all of
 * them or a capped list, and empties the table through the inherited clearAll.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorEducationDao;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;

import java.sql.SQLException;
import java.util.List;

public class DoctorEducationDaoImpl extends XBaseDaoImpl<DoctorEducation, Long> implements
        DoctorEducationDao {

    public DoctorEducationDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DoctorEducation.class);
    }

    @Override
    public List<DoctorEducation> findAllDoctorEducation() throws SQLException {
        QueryBuilder<DoctorEducation,Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("startTime",false);
        return queryBuilder.query();
    }

    @Override
    public List<DoctorEducation> findSomeDoctorEducation() throws SQLException {
        QueryBuilder<DoctorEducation,Long> queryBuilder= queryBuilder();
        // At most five rows come back, and they are the ones with the latest startTime, because
        // SQL applies the ORDER BY before the LIMIT whatever order the builder calls are made in.
        queryBuilder.limit((long) 5);
        queryBuilder.orderBy("startTime",false);
        return queryBuilder.query();
    }

    @Override
    public int deleteAll() throws SQLException {
        // Returns whatever the inherited clearAll returns.
        return clearAll();
    }
}

/*
 * Reads and deletes PatientProperty rows through ORMLite builders, every method filtering by the
 * patientId column. It can wipe a patient's rows, list one section in ascending id order, find the
 * updated value of the latest row, or check whether a name exists for a patient. Each method
 * builds and runs its own query, so they share no state beyond the inherited DAO.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientPropertyDao;
import com.garronor.doctor.provider.dal.pojo.PatientProperty;

import java.sql.SQLException;
import java.util.List;

/**
 * Patient property dao impl
 */
public class PatientPropertyDaoImpl extends XBaseDaoImpl<PatientProperty, Long> implements PatientPropertyDao {

    public PatientPropertyDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientProperty.class);
    }

    /**
     * A null patient id deletes nothing and returns 0. Otherwise every row of that patient is
     * removed and the ORMLite delete count is returned.
     */
    @Override
    public int clear(Long patientId) throws SQLException {
        if (patientId == null)
            return 0;

        DeleteBuilder<PatientProperty, Long> deleteBuilder = this.deleteBuilder();
        Where<PatientProperty, Long> where = deleteBuilder.where();
        where.eq("patientId", patientId);
        deleteBuilder.setWhere(where);
        return deleteBuilder.delete();
    }

    /**
     * The two eq clauses are joined by and(2) into patientId AND section. The ordering belongs to
     * the query builder, so its place between them does not change the WHERE.
     */
    @Override
    public List<PatientProperty> queryPatientProperties(long patientId, int section) throws SQLException {
        QueryBuilder<PatientProperty, Long> queryBuilder = this.queryBuilder();
        Where<PatientProperty, Long> where = queryBuilder.where();
        where.eq("patientId", patientId);
        where.eq("section", section);
        queryBuilder.orderBy("id", true);
        where.and(2);
        queryBuilder.setWhere(where);

        return queryBuilder.query();
    }

    /**
     * Sorting by id descending first means the row with the highest id wins, and updated only
     * breaks ties. That row's updated value is returned, or 0 when the patient has no rows.
     */
    @Override
    public Long queryPatientPropertiesLastUpdate(long patientId) throws SQLException {
        QueryBuilder<PatientProperty, Long> queryBuilder = this.queryBuilder();
        Where<PatientProperty, Long> where = queryBuilder.where();
        where.eq("patientId", patientId);
        queryBuilder.orderBy("id", false);
        queryBuilder.orderBy("updated", false);

        PatientProperty patientProperty = where.queryForFirst();
        return patientProperty == null ? 0L : patientProperty.getUpdated();
    }

    /**
     * Counts rows matching both name and patient and reports whether at least one exists.
     */
    @Override
    public boolean queryPatientPropertyByName(String name, long patientId) throws SQLException {
        long count = queryBuilder().where().eq("name", name)
                .and().eq("patientId", patientId)
                .countOf();
        return count > 0 ? true : false;
    }
}

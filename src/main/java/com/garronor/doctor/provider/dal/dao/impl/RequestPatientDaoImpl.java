/*
 * Queries patient requests. It counts and fetches rows whose request_status is 0, lists all
 * requests with the newest update first, finds one by patient id or phone, and bulk-flags rows
 * through isUnread. Each method runs its own ORMLite query with no shared state.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;

import java.sql.SQLException;
import java.util.List;

public class RequestPatientDaoImpl extends XBaseDaoImpl<RequestPatient, Long> implements RequestPatientDao {

    public RequestPatientDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, RequestPatient.class);
    }

    /**
     * Counts only rows with request_status 0 whose isUnread is false. queryUnAcceptedCount counts
     * the same status without the isUnread test, so it is always at least this value.
     */
    @Override
    public long countOfNotValidatedPatient() throws SQLException {
        return this.queryBuilder().where()
                              .eq("request_status", 0)
                              .and()
                              .eq("isUnread", false)
                              .countOf();
    }

    @Override
    public List<RequestPatient> queryRequestPatientList() throws SQLException {
        QueryBuilder<RequestPatient, Long> queryBuilder = this.queryBuilder();
        queryBuilder.orderBy("updated", false);
        return queryBuilder.query();
    }

    /**
     * Matches the patientId column, not the row id, and returns null when nothing matches.
     */
    @Override
    public RequestPatient queryRequestPatientById(long id) throws SQLException {
        QueryBuilder<RequestPatient,Long> queryBuilder = this.queryBuilder();
        Where<RequestPatient,Long> where = queryBuilder.where();
        where.eq("patientId", id);
        return where.queryForFirst();
    }

    @Override
    public RequestPatient queryRequestPatientByPhoneNumber(String phoneNumber) throws SQLException {
        QueryBuilder<RequestPatient, Long> queryBuilder = this.queryBuilder();
        queryBuilder.where().eq("phone", phoneNumber);
        return queryBuilder.queryForFirst();
    }

    /**
     * No ordering is set, so which pending row comes first depends on the database.
     */
    @Override
    public RequestPatient queryFirstNotValidatedPatient() throws SQLException {
        return this.queryBuilder().where()
                              .eq("request_status", 0)
                              .queryForFirst();
    }

    /**
     * Counts every row with request_status 0, whatever its isUnread value.
     */
    @Override
    public long queryUnAcceptedCount() throws SQLException {
        return this.queryBuilder().where().eq("request_status", 0).countOf();
    }

    /**
     * Every row whose approved column is 0 gets isUnread set to true. The affected-row count from
     * update() is discarded.
     */
    @Override
    public void setRequestPatientRead() throws SQLException {
        UpdateBuilder<RequestPatient, Long> updateBuilder = this.updateBuilder();
        updateBuilder.where().eq("approved", 0);
        updateBuilder.updateColumnValue("isUnread", true);
        updateBuilder.update();
    }
}

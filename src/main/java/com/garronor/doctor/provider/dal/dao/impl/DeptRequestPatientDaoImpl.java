/*
 * Keeps per-department request rows for patients, with each method issuing one ORMLite query,
 * count, delete or update. Rows are keyed on patientId with departmentId, or looked up by phone or
 * by request_status. request_status 0 drives the pending counts and the first-pending lookup, and
 * the isUnread flag further narrows one of those counts. No state is held between calls.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;

import java.sql.SQLException;
import java.util.List;

public class DeptRequestPatientDaoImpl extends XBaseDaoImpl<DeptRequestPatient, Long>
        implements DeptRequestPatientDao {

    public DeptRequestPatientDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DeptRequestPatient.class);
    }

    @Override
    public long countOfNotValidatedPatient() throws SQLException {
        // Counts rows with request_status 0 whose isUnread is false; queryUnAcceptedCount counts
        // the same status without the isUnread condition, so its result is never smaller than this
        // one.
        return queryBuilder().where().eq("request_status", 0).and().eq("isUnread", false).countOf();
    }

    @Override
    public DeptRequestPatient queryFirstNotValidatedPatient() throws SQLException {
        // No ordering is set, so which request_status 0 row comes back is up to the database; null
        // when there is none.
        return queryBuilder().where().eq("request_status", 0).queryForFirst();
    }

    @Override
    public List<DeptRequestPatient> queryRequestPatientList(long departmentId) throws SQLException {
        // Only rows for this department, most recently updated first.
        return queryBuilder().orderBy("updated", false).where().eq("departmentId", departmentId).query();
    }

    @Override
    public DeptRequestPatient queryRequestPatientById(long patientId, long deptId) throws SQLException {
        // Both patient and department must match; null if that pair has no row.
        return queryBuilder().where().eq("patientId", patientId).and().eq("departmentId", deptId).queryForFirst();
    }

    @Override
    public void deleteRequestPatientById(Long patientId,Long departmentId) throws SQLException {
        DeleteBuilder<DeptRequestPatient,Long> deleteBuilder = deleteBuilder();
        // Both ids must match, so the same patient's rows in other departments stay; nothing
        // happens when no row matches.
        Where<DeptRequestPatient,Long> where = deleteBuilder.where();
        where.eq("patientId",patientId).and().eq("departmentId",departmentId);

        deleteBuilder.delete();
    }

    @Override
    public DeptRequestPatient queryRequestPatientByNumber(String number) throws SQLException {
        QueryBuilder<DeptRequestPatient,Long> queryBuilder = queryBuilder();
        // First row whose phone equals the given number exactly, or null.
        queryBuilder.where().eq("phone",number);
        return queryBuilder.queryForFirst();
    }

    @Override
    public long queryUnAcceptedCount() throws SQLException {
        return queryBuilder().where().eq("request_status",0).countOf();
    }

    @Override
    public void setRequestPatientRead() throws SQLException {
        UpdateBuilder<DeptRequestPatient,Long> updateBuilder = updateBuilder();
        // Every row with approved 0 gets isUnread set to true in one statement; the count of
        // changed rows is discarded.
        updateBuilder.where().eq("approved",0);
        updateBuilder.updateColumnValue("isUnread",true);
        updateBuilder.update();
    }
}

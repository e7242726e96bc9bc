/*
 * Manages per-department patient properties: clearing a patient's rows, listing them by section,
 * checking whether a name exists, and reading the update time of the newest row. Null department
 * ids short-circuit to neutral results without touching the database.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentPatientPropertyDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentPatientProperty;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DepartmentPatientPropertyDaoImpl extends XBaseDaoImpl<DepartmentPatientProperty, Long>
        implements DepartmentPatientPropertyDao {

    public DepartmentPatientPropertyDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource,DepartmentPatientProperty.class);
    }

    @Override
    public int clear(Long departmentId, Long patientId) throws SQLException {
        // Either id being null deletes nothing and returns 0. Otherwise the result is the number
        // of rows removed.
        if(patientId == null || departmentId == null) {
            return 0;
        }
        DeleteBuilder<DepartmentPatientProperty, Long> deleteBuilder = deleteBuilder();
        Where<DepartmentPatientProperty, Long> where = deleteBuilder.where();
        where.eq("patientId",patientId);
        where.eq("departmentId",departmentId);
        where.and(2);
        deleteBuilder.setWhere(where);
        return deleteBuilder.delete();
    }

    @Override
    public List<DepartmentPatientProperty> queryPatientProperties(Long departmentId, long patientId, int section) throws SQLException {
        // A null department returns a new empty list without querying.
        if(departmentId == null) {
            return new ArrayList<>();
        }
        QueryBuilder<DepartmentPatientProperty, Long> queryBuilder = queryBuilder();
        Where<DepartmentPatientProperty, Long> where = queryBuilder.where();
        where.eq("patientId",patientId);
        where.eq("section",section);
        where.eq("departmentId",departmentId);
        where.and(3);
        // Rows come back in ascending id order.
        queryBuilder.orderBy("id", true);
        queryBuilder.setWhere(where);
        return queryBuilder.query();
    }


    /**
     * True when at least one row matches the name, patient and department. The explicit and()
     * calls chain the three equalities left to right.
     */
    @Override
    public boolean queryPatientPropertyByName(String name, long patientId, long departmentId) throws SQLException {
        QueryBuilder<DepartmentPatientProperty, Long> queryBuilder = queryBuilder();
        Where<DepartmentPatientProperty, Long> where = queryBuilder.where();
        where.eq("name", name);
        where.and();
        where.eq("patientId",patientId);
        where.and();
        where.eq("departmentId",departmentId);
        return where.countOf() > 0;
    }

    @Override
    public Long queryPatientPropertiesLastUpdate(Long departmentId, long patientId) throws SQLException {
        if(departmentId == null) {
            return 0L;
        }
        // Null department returns 0L. Otherwise the updated value comes from the row with the
        // highest id, not from the largest updated value.
        QueryBuilder<DepartmentPatientProperty, Long> queryBuilder = queryBuilder();
        Where<DepartmentPatientProperty, Long> where = queryBuilder.where();
        where.eq("patientId",patientId);
        where.eq("departmentId",departmentId);
        where.and(2);
        queryBuilder.setWhere(where);
        queryBuilder.orderBy("id", false);
        // For rows with ids 3, 7 and 5, descending order puts 7 first, so its updated value is
        // returned.
        DepartmentPatientProperty property  = queryBuilder.limit(1L).queryForFirst();
        // No matching rows also gives 0L, the same as a null department.
        return null != property ? property.getUpdated() : 0L;
    }
}

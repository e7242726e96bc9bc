/*
 * Loads a department's custom fields in ascending id order through an ORMLite query filtered on
 * departmentId. A null department id short-circuits to an empty list without touching the
 * database. The last-update query returns a fixed -1.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentUsualFieldDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentUsualField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc:ormlite自定义字段dao层的实现类
 */
public class DepartmentUsualFieldDaoImpl extends XBaseDaoImpl<DepartmentUsualField, Long> implements
        DepartmentUsualFieldDao {


    public DepartmentUsualFieldDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartmentUsualField.class);
    }


    @Override
    public List<DepartmentUsualField> queryUsualFields(Long departmentId) throws SQLException {
        // A new empty list instead of null lets callers iterate the result directly when no
        // department is given.
        if (departmentId == null) {
            return new ArrayList<DepartmentUsualField>();
        }

        QueryBuilder<DepartmentUsualField, Long> builder = queryBuilder();
        Where<DepartmentUsualField, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("departmentId", departmentId);
        // Ascending id keeps fields in insertion order when ids are assigned increasingly.
        builder.orderBy("id", true);
        return builder.query();
    }

    @Override
    public Long queryUsualFieldsLastUpdate(Long departmentId) throws SQLException {

        // Returns -1 for any departmentId, including null, and runs no query.
        return -1L;
    }

}

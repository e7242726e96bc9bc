/*
 * Implements the department lookup for DeptCommonField on top of XBaseDaoImpl by building an
 * ORMLite query with a single equality condition on the department column and running it.
 */
package com.garronor.doctor.provider.dal.dao.patient.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.impl.XBaseDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.DeptCommonFieldDao;
import com.garronor.doctor.provider.dal.pojo.patient.DeptCommonField;

import java.sql.SQLException;
import java.util.List;

public class DeptCommonFieldDaoImpl extends XBaseDaoImpl<DeptCommonField, Long> implements DeptCommonFieldDao {

    public DeptCommonFieldDaoImpl(ConnectionSource cs) throws SQLException {
        super(cs, DeptCommonField.class);
    }

    @Override
    public List<DeptCommonField> queryByDeptId(Long deptId) throws SQLException {
        // A new QueryBuilder is made on every call, so no query state carries over between calls.
        QueryBuilder<DeptCommonField, Long> queryBuilder = queryBuilder();
        Where<DeptCommonField, Long> where = queryBuilder.where();
        where.eq("deptId", deptId);
        // Returns every row whose deptId column equals the argument, as a list that is empty when
        // nothing matches.
        return where.query();
    }
}

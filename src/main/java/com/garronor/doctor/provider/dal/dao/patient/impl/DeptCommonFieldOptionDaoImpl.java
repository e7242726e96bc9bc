/*
 * Implements the field-and-department option lookup on top of XBaseDaoImpl by building an ORMLite
 * WHERE clause from two equality tests joined with AND and running it.
 */
package com.garronor.doctor.provider.dal.dao.patient.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.impl.XBaseDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.DeptCommonFieldOptionDao;
import com.garronor.doctor.provider.dal.pojo.patient.DeptCommonFieldOption;

import java.sql.SQLException;
import java.util.List;

public class DeptCommonFieldOptionDaoImpl extends XBaseDaoImpl<DeptCommonFieldOption, Long> implements DeptCommonFieldOptionDao {

    public DeptCommonFieldOptionDaoImpl(ConnectionSource cs) throws SQLException {
        super(cs, DeptCommonFieldOption.class);
    }

    @Override
    public List<DeptCommonFieldOption> queryByField(Long deptId, Long fieldId) throws SQLException {
        QueryBuilder<DeptCommonFieldOption, Long> queryBuilder = queryBuilder();
        // The strings passed to eq are database column names and must match the
        // DeptCommonFieldOption mapping. and(2) merges the two preceding clauses into a single
        // AND; without it the builder would hold two unjoined clauses.
        Where<DeptCommonFieldOption, Long> where = queryBuilder.where();
        where.eq("fieldId", fieldId);
        where.eq("dept_id", deptId);
        where.and(2);

        // Returns only rows matching both fieldId and deptId, or an empty list if none do.
        return where.query();
    }
}

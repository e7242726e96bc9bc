/*
 * Reads and deletes the options that belong to one custom field, matching rows on usualFieldId.
 * The query returns them in ascending id order. The delete removes every matching row in one
 * statement and returns how many were removed.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentUsualOptionDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentUsualOption;

import java.sql.SQLException;
import java.util.List;

/**
 * Desc:自定义字段选项dao层接口的实现类
 */
public class DepartmentUsualOptionDaoImpl extends XBaseDaoImpl<DepartmentUsualOption, Long> implements
        DepartmentUsualOptionDao {

    public DepartmentUsualOptionDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartmentUsualOption.class);
    }

    @Override
    public List<DepartmentUsualOption> queryUsualOptions(Long usualFieldId) throws SQLException {
        QueryBuilder<DepartmentUsualOption, Long> builder = queryBuilder();
        Where<DepartmentUsualOption, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("usualFieldId", usualFieldId);
        builder.orderBy("id", true);
        // Returns an empty list when the field has no options.
        return builder.query();
    }

    @Override
    public int deleteUsualOptions(Long usualFieldId) throws SQLException {
        DeleteBuilder<DepartmentUsualOption, Long> deletor = deleteBuilder();
        Where<DepartmentUsualOption, Long> where = deletor.where();
        deletor.setWhere(where);
        where.eq("usualFieldId", usualFieldId);
        // The returned count is the number of option rows removed, 0 when the field had none, so
        // callers can check whether anything existed.
        return deletor.delete();
    }
}

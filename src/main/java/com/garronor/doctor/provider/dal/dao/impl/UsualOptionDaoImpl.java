/*
 * Handles usual-option rows that belong to a usual field through the usualFieldId column.
 * queryUsualOptions and deleteUsualOptions both build one equality test on that column, for
 * reading in ascending id order or for removing. All other writes use the key-based logic of
 * XBaseDaoImpl.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.UsualOptionDao;
import com.garronor.doctor.provider.dal.pojo.UsualOption;

import java.sql.SQLException;
import java.util.List;

public class UsualOptionDaoImpl extends XBaseDaoImpl<UsualOption,Long> implements UsualOptionDao {

    public UsualOptionDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, UsualOption.class);
    }

    @Override
    public List<UsualOption> queryUsualOptions(Long usualFieldId) throws SQLException {
        QueryBuilder<UsualOption, Long> queryBuilder = queryBuilder();
        Where<UsualOption,Long> where = queryBuilder.where() ;
        queryBuilder.setWhere(where);
        where.eq("usualFieldId",usualFieldId);
        // Ascending id, so options come back in a stable order for a given field.
        queryBuilder.orderBy("id",true);
        return queryBuilder.query();
    }

    @Override
    public int deleteUsualOptions(Long usualFieldId) throws SQLException {
        DeleteBuilder<UsualOption, Long> deleteBuilder = deleteBuilder();
        Where<UsualOption, Long> where = deleteBuilder.where();
        deleteBuilder.setWhere(where);
        where.eq("usualFieldId",usualFieldId);
        // Returns how many options of that field were removed; 0 when it had none.
        return deleteBuilder.delete();
    }


}

/*
 * Adds a keyword search over ICD rows to the base DAO.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.ICDDao;
import com.garronor.doctor.provider.dal.pojo.ICD;

import java.sql.SQLException;
import java.util.List;

/**
 * ICD Dao实现
 */
public class ICDDaoImpl extends XBaseDaoImpl<ICD, Long> implements ICDDao {

    public ICDDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ICD.class);
    }


    @Override
    public List<ICD> queryForKeyword(CharSequence keyword,int size) throws SQLException {
        QueryBuilder<ICD, Long> queryBuilder = queryBuilder();
        Where<ICD, Long> where = queryBuilder.where();
        where.like("name", "%"+keyword+"%");
        where.like("alias", "%"+keyword+"%");
        where.like("code", "%"+keyword+"%");
        where.or(3);
        queryBuilder.limit((long)size);
        return queryBuilder.query();
    }
}

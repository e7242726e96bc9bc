/*
 * Reads usual-field rows through the generic DAO of XBaseDaoImpl, adding only a full-table read
 * ordered by id.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.UsualFieldDao;
import com.garronor.doctor.provider.dal.pojo.UsualField;

import java.sql.SQLException;
import java.util.List;

public class UsualFieldDaoImpl extends XBaseDaoImpl<UsualField,Long> implements UsualFieldDao {

    public UsualFieldDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, UsualField.class);
    }

    @Override
    public List<UsualField> queryUsualFields() throws SQLException {
        QueryBuilder<UsualField,Long> queryBuilder  = queryBuilder() ;
        // Ascending id with no filter, so every row in the table is returned.
        queryBuilder.orderBy("id",true);
        return queryBuilder.query();
    }
}

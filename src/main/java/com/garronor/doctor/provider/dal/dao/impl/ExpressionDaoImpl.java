/*
 * Binds the Expression entity to XBaseDaoImpl with a Long key and adds no queries of its own, so
 * all access goes through the inherited DAO methods.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.ExpressionDao;
import com.garronor.doctor.provider.dal.pojo.Expression;

import java.sql.SQLException;

public class ExpressionDaoImpl extends XBaseDaoImpl<Expression, Long> implements ExpressionDao {

	public ExpressionDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Expression.class);
	}
}

/*
 * DAO contract for Expression rows keyed by Long, adding no methods of its own.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Expression;

public interface ExpressionDao extends XDao<Expression, Long> {
}

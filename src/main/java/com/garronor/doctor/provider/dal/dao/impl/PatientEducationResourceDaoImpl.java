/*
 * Reads recommended patient education resources through ORMLite. One method lists every row
 * ordered by the updated column. The other builds a where clause on the id column and fetches a
 * single row.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientEducationResourceDao;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;

import java.sql.SQLException;
import java.util.List;

/**
 * 推荐患教 Dao
 */

public class PatientEducationResourceDaoImpl extends XBaseDaoImpl<PatientEducationResource, Long> implements PatientEducationResourceDao {

	public PatientEducationResourceDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, PatientEducationResource.class);
	}
	
	@Override
	public List<PatientEducationResource> queryForAllByOrder() throws SQLException {
		QueryBuilder<PatientEducationResource, Long> queryBuilder = queryBuilder();
		// false makes the order descending, so the most recently updated resource comes first.
		queryBuilder.orderBy("updated", false);
		return queryBuilder.query();
	}
	
	@Override
	public PatientEducationResource queryById(long id) throws SQLException {
		QueryBuilder<PatientEducationResource, Long> queryBuilder = queryBuilder();
		Where<PatientEducationResource, Long> where = queryBuilder.where();
		where.eq("id", id);
		queryBuilder.setWhere(where);
		// queryForFirst returns only the first matching row, or null when no row has this id.
		return queryBuilder.queryForFirst();
	}
}

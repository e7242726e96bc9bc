/*
 * Stores one trial service per doctor, with its service detail kept in serialized form in the row.
 * Each write override serializes the detail before passing the entity to XBaseDaoImpl, and
 * getTrialService parses it after reading.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import android.support.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.TrialServiceDao;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class TrialServiceDaoImpl extends XBaseDaoImpl<TrialService, Long> implements TrialServiceDao {

	public TrialServiceDaoImpl(ConnectionSource connectionSource)
			throws SQLException {
		super(connectionSource, TrialService.class);
	}

	@Override
	public synchronized TrialService getTrialService(@NonNull Long doctorId) {
		try {
			QueryBuilder<TrialService, Long> queryBuilder = queryBuilder();
			Where<TrialService, Long> where = queryBuilder.where();
			queryBuilder.setWhere(where);
			where.eq("doctorId", doctorId);
			TrialService trialService = where.queryForFirst();
			if(trialService != null){
				trialService.parseServiceDetail();
			}
			return trialService;
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}

		return new TrialService();
	}

	@Override
	public Dao.CreateOrUpdateStatus createOrUpdate(TrialService data) throws SQLException {
		// Serialized first so the stored row carries the entity's current detail.
		data.serializeServiceDetail();
		return super.createOrUpdate(data);
	}

	@Override
	public int create(TrialService data) throws SQLException {
		data.serializeServiceDetail();
		return super.create(data);
	}

	@Override
	public int update(TrialService data) throws SQLException {
		data.serializeServiceDetail();
		return super.update(data);
	}

	@Override
	public TrialService createIfNotExists(TrialService data) throws SQLException {
		data.serializeServiceDetail();
		return super.createIfNotExists(data);
	}
}

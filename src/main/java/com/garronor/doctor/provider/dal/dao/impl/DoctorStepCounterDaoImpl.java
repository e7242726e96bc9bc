/*
 * Tracks daily step count rows that carry an uploaded flag. queryStepByNotUpload returns rows not
 * yet uploaded, markAsUploaded sets the flag on rows afterwards, and queryTodayStep finds today's
 * row by its day column.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorStepCounterDao;
import com.garronor.doctor.provider.dal.pojo.DoctorStepCounter;
import com.landelin.hippo.utils.TimeUtils;

import java.sql.SQLException;
import java.util.List;

public class DoctorStepCounterDaoImpl extends XBaseDaoImpl<DoctorStepCounter, Long> implements DoctorStepCounterDao {

	public DoctorStepCounterDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, DoctorStepCounter.class);
	}

	@Override
	public List<DoctorStepCounter> queryStepByNotUpload() throws SQLException {
		QueryBuilder<DoctorStepCounter,Long> builder=queryBuilder();
		// Returns an empty list when every row is already uploaded.
		builder.where().eq("uploaded",false);
		return builder.query();
	}

	@Override
	public void markAsUploaded() throws SQLException {
		UpdateBuilder<DoctorStepCounter,Long> builder=updateBuilder();
		// No where clause, so every row is set to uploaded, including any written after the last
		// queryStepByNotUpload call.
		builder.updateColumnValue("uploaded",true);
		builder.update();
	}

	@Override
	public DoctorStepCounter queryTodayStep() throws SQLException {
		QueryBuilder<DoctorStepCounter,Long> builder=queryBuilder();
		// Matches only when day holds exactly the start-of-day millis value from
		// TimeUtils.getTodayStartMillis; null when today has no row yet.
		builder.where().eq("day", TimeUtils.getTodayStartMillis());
		return builder.queryForFirst();
	}

}

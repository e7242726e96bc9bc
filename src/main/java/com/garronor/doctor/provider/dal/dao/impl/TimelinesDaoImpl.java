/*
 * Manages the locally stored timeline entries: it saves incoming entries one by one, pages
 * backwards through them by tl_seq, and trims the table down to the newest entries.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.TimelinesDao;
import com.garronor.doctor.provider.dal.pojo.Timelines;

import java.sql.SQLException;
import java.util.List;

/**
 * 动态
 */

public class TimelinesDaoImpl extends XBaseDaoImpl<Timelines, Long> implements TimelinesDao {

	public TimelinesDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Timelines.class);
	}

	@Override
	public int limitSize(long size) throws SQLException {
		// When there are fewer rows than size, or size is negative, nothing is deleted and -1 is
		// returned; size 0 empties the table and still returns -1.
		if (countOf() < size || size <= 0) {
			if (size == 0) {
				clear();
			}
			return -1;
		}
		QueryBuilder<Timelines, Long> queryBuilder = queryBuilder()
				.selectColumns("tl_seq")
				.orderBy("tl_seq", false)
				.limit(size);
		DeleteBuilder<Timelines, Long> deleteBuilder = deleteBuilder();
		// Keeps the size highest tl_seq values and deletes all other rows; with 120 rows and size
		// 100, 20 rows go and 20 is returned.
		deleteBuilder.where().notIn("tl_seq", queryBuilder);
		return deleteBuilder.delete();
	}

	@Override
	public void update(List<Timelines> timelines) throws SQLException {
		if (timelines == null || timelines.isEmpty()) {
			return;
		}
		for (Timelines item : timelines) {
			createOrUpdate(item);
		}
	}

	@Override
	public List<Timelines> query(long from, long size) throws SQLException {
		// Returns up to size entries with tl_seq below from, highest first; from 50 and size 10
		// yields 49 down to 40 when sequences are contiguous.
		return queryBuilder()
				.limit(size)
				.orderBy("tl_seq", false)
				.where()
				.lt("tl_seq", from)
				.query();
	}
}

/*
 * Finds the most recent unread notification for the base DAO.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.NotificationDao;
import com.garronor.doctor.provider.dal.pojo.Notification;

import java.sql.SQLException;

/**
 * Notification Dao
 */
public class NotificationDaoImpl extends XBaseDaoImpl<Notification, Long> implements NotificationDao {

	public NotificationDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Notification.class);
	}
	
	@Override
	public Notification queryLatestNotification() throws SQLException {
		QueryBuilder<Notification, Long> qb = queryBuilder();
		qb.where().eq("isRead", false);
		qb.orderBy("updated", false);
		return qb.queryForFirst();
	}
}

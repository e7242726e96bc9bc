/*
 * DAO contract for Notification rows keyed by Long, with a lookup for the latest notification.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Notification;
import java.sql.SQLException;

public interface NotificationDao extends XDao<Notification, Long> {

    Notification queryLatestNotification() throws SQLException;
}

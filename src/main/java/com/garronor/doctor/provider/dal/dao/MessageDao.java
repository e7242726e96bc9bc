/*
 * Generic DAO contract for any BaseMessage subtype keyed by Long, with a bulk read-marking method.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;

import java.sql.SQLException;

public interface MessageDao<T extends BaseMessage> extends XDao<T, Long> {

    int markAllRead() throws SQLException;
}

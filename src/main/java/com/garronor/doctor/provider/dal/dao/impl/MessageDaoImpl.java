/*
 * Provides a generic DAO for message types derived from BaseMessage; the class passed to the
 * constructor picks the table.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.MessageDao;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;

import java.sql.SQLException;

/**
 * 消息Dao实现
 */
public class MessageDaoImpl<T extends BaseMessage> extends XBaseDaoImpl<T, Long> implements MessageDao<T> {

    public MessageDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public int markAllRead() throws SQLException {
        UpdateBuilder<T, Long> updateBuilder = updateBuilder();
        updateBuilder.updateColumnValue("status", 2);
        return updateBuilder.update();
    }
}

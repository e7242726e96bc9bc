/*
 * Gives SecretMessage rows the shared XBaseDaoImpl behavior with Long ids, adding no queries and
 * implementing no DAO interface of its own.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.pojo.SecretMessage;

import java.sql.SQLException;

/**
 * 匿名圈消息
 */
public class SecretMessageDaoImpl extends XBaseDaoImpl<SecretMessage, Long> {

    public SecretMessageDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, SecretMessage.class);
    }
}

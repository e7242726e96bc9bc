/*
 * DAO for upload items keyed by a String id, using the key-based update, delete and
 * create-or-update of XBaseDaoImpl with nothing added.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.UploadItemDao;
import com.garronor.doctor.provider.dal.pojo.UploadItem;

import java.sql.SQLException;

public class UploadItemDaoImpl extends XBaseDaoImpl<UploadItem, String> implements UploadItemDao {

    public UploadItemDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, UploadItem.class);
    }
}

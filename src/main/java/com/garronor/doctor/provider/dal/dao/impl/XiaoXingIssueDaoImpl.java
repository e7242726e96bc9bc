/*
 * DAO for XiaoXing issues keyed by a Long id, adding nothing to the key-based logic of
 * XBaseDaoImpl.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.XiaoXingIssueDao;
import com.garronor.doctor.provider.dal.pojo.XiaoXingIssue;

import java.sql.SQLException;

/**
 * XiaoXing issue dao implementation.
 */
public class XiaoXingIssueDaoImpl extends XBaseDaoImpl<XiaoXingIssue, Long> implements XiaoXingIssueDao {

    public XiaoXingIssueDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, XiaoXingIssue.class);
    }

}

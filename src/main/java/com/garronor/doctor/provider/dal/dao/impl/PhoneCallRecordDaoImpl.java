/*
 * Reads stored phone call records through ORMLite.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PhoneCallRecordDao;
import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;

import java.sql.SQLException;
import java.util.List;

/**
 * 电话记录dao实现类
 */
public class PhoneCallRecordDaoImpl extends XBaseDaoImpl<PhoneCallRecord, Long> implements PhoneCallRecordDao {

    public PhoneCallRecordDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PhoneCallRecord.class);
    }

    /**
     * Returns every record without filtering, newest call_date first, so callers get the whole
     * table in reverse chronological order.
     */
    @Override
    public List<PhoneCallRecord> queryAllPhoneCallRecord() throws SQLException {
        return this.queryBuilder().orderBy("call_date", false).query();
    }
}

/*
 * Adds to XDao one query that returns the whole list of PhoneCallRecord rows.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import java.sql.SQLException;
import java.util.List;

public interface PhoneCallRecordDao extends XDao<PhoneCallRecord, Long> {

    List<PhoneCallRecord> queryAllPhoneCallRecord() throws SQLException;
}

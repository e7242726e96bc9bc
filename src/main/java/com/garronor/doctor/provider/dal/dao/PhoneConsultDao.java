/*
 * Declares PhoneConsult reads: the full list, the latest entry, the entry for one patient, a
 * per-patient VIP flag, and the list of effective consults.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import java.sql.SQLException;
import java.util.List;

public interface PhoneConsultDao extends XDao<PhoneConsult, Long> {

    List<PhoneConsult> getPhoneConsultList() throws SQLException;

    PhoneConsult queryLatest() throws SQLException;

    PhoneConsult getPhoneConsult(long patientId) throws SQLException;

    boolean isPhoneConsultVip(long patientId) throws SQLException;

    List<PhoneConsult> queryEffectivePhoneConsult() throws SQLException;
}

/*
 * DAO contract for DoctorContact rows keyed by Long, adding a lookup by doctor id and a batch
 * create-or-update over a list.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import java.sql.SQLException;
import java.util.List;

public interface DoctorContactDao extends XDao<DoctorContact, Long> {

    DoctorContact getDoctorContactById(long doctorId) throws SQLException;

    void createOrUpdate(List<DoctorContact> doctorContactList) throws SQLException;
}

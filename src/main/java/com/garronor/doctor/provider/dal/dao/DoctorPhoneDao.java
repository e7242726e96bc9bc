/*
 * DAO contract for DoctorPhone rows keyed by Long: delete by phone number, and set, get or test
 * which phone is the selected one.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DoctorPhone;
import java.sql.SQLException;

public interface DoctorPhoneDao extends XDao<DoctorPhone, Long> {

    int deletePhone(String phone) throws SQLException;

    DoctorPhone setSelected(DoctorPhone doctorPhone) throws SQLException;

    DoctorPhone getSelected() throws SQLException;

    boolean isSelected(DoctorPhone doctorPhone) throws SQLException;
}

/*
 * DAO contract for Doctor rows keyed by Long, about the signed-in doctor: a check, a read, a save,
 * and a clear that returns an int.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Doctor;
import java.sql.SQLException;

public interface DoctorDao extends XDao<Doctor, Long> {

    boolean isLogin() throws SQLException;

    Doctor getLoginDoctor() throws SQLException;

    void saveLoginDoctor(Doctor doctor) throws SQLException;

    int clear() throws SQLException;
}

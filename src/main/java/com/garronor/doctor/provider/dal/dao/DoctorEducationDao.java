/*
 * DAO contract for DoctorEducation rows keyed by Long, with a query for all rows, a query for some
 * rows, and a delete-all that returns an int.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import java.sql.SQLException;
import java.util.List;

public interface DoctorEducationDao extends XDao<DoctorEducation, Long> {

    List<DoctorEducation> findAllDoctorEducation() throws SQLException;

    List<DoctorEducation> findSomeDoctorEducation() throws SQLException;

    int deleteAll() throws SQLException;
}

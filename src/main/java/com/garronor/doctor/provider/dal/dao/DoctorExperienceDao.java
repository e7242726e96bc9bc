/*
 * DAO contract for DoctorExperience rows keyed by Long: list all rows, delete all rows, and fetch
 * the single current entry.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import java.sql.SQLException;
import java.util.List;

public interface DoctorExperienceDao extends XDao<DoctorExperience, Long> {

    List<DoctorExperience> findAllDoctorExperience() throws SQLException;

    int deleteAll() throws SQLException;

    DoctorExperience findDoctorExperienceCurrent() throws SQLException;
}

/*
 * Declares a batch save of clinic schedules and a lookup of one week of schedules for a clinic id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;

import java.sql.SQLException;
import java.util.List;

/**
 * 排班表
 *
 */
public interface ClinicScheduleDao extends XDao<ClinicSchedule, Integer> {

    void createOrUpdate(List<ClinicSchedule> clinicScheduleList) throws SQLException;

    List<ClinicSchedule> findClinicScheduleOneWeekById(long clinicId) throws SQLException;
}

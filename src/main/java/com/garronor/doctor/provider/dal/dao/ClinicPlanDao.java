/*
 * Declares batch saves and lookups of clinic plans, filtered by clinic, doctor, weekday or plan
 * type.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;

import java.sql.SQLException;
import java.util.List;

/**
 * 排班表（门诊计划）
 *
 */
public interface ClinicPlanDao extends XDao<ClinicPlan, Integer> {

    void createOrUpdate(List<ClinicPlan> clinicPlanList) throws SQLException;

    /**
     * Overload of the list save above that also takes a doctor id.
     */
    void createOrUpdate(List<ClinicPlan> clinicPlanList, long doctorId) throws SQLException;

    int queryPlanType(long doctorId) throws SQLException;

    List<ClinicPlan> findClinicPlansById(long clinicId, long doctorId) throws SQLException;

    /**
     * Narrows the two-id lookup above by a weekday value.
     */
    List<ClinicPlan> findClinicPlansById(long clinicId, long doctorId, long weekday) throws SQLException;

    List<ClinicPlan> findClinicPlansByTyp(long clinicId, int type, long doctorId) throws SQLException;

    /**
     * Filters by type alone, with no clinic or doctor id.
     */
    List<ClinicPlan> findClinicPlans(int type) throws SQLException;

    List<ClinicPlan> findClinicPlansOneWeek(long clinicId, long doctorId) throws SQLException;

    /**
     * Clears plans by clinic id alone, with no doctor id, and returns an int.
     */
    int clearClinicPlan(long clinicId) throws SQLException;

    public int findCurrentType(long planType) throws SQLException;
}

package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室患者日程/提醒事宜操作dao
 *
 *
 */
public interface DepartScheduleEventDao extends XDao<DepartScheduleEvent, Integer> {

    /**
     * 根据时间区间查找电话提醒日程
     *
     * @param doctorId
     * @param startTime
     * @param endTime
     * @return
     * @throws SQLException
     */
    List<DepartScheduleEvent> findScheduleEventsInTimeScope(long doctorId, long startTime, long endTime, boolean readHis, int type, int... status) throws SQLException;

    /**
     * Shorter overload with a single day value instead of a start/end range. status is varargs and
     * may be passed empty.
     */
    List<DepartScheduleEvent> findScheduleEventsInTimeScope(long doctorId, long today, int... status) throws SQLException;

    /**
     * 按照类型查找电话提醒日程
     *
     * @param doctorId
     * @param type
     * @param status
     * @return
     * @throws SQLException
     */
    List<DepartScheduleEvent> findScheduleEventsByPatientId(long doctorId, long patientId, int type, int... status) throws SQLException;

    /**
     * 根据ID删除电话提醒日程
     *
     * @param doctorId
     * @param eventId
     * @return
     * @throws SQLException
     */
    int deleteById(long doctorId, long eventId) throws SQLException;

    /**
     * 查找给patientId 最近一条的电话提醒日程
     *
     * @param doctorId
     * @param patientId
     * @return
     * @throws SQLException
     */
    DepartScheduleEvent queryRecently(long doctorId, long patientId) throws SQLException;

    /**
     * 在一段时间内查到电话提醒日程
     *
     * @param doctorId
     * @param patientId
     * @return
     * @throws java.sql.SQLException
     */
    List<DepartScheduleEvent> queryForPatient(long doctorId, long patientId, long startTime, long endTime, int type, int... status) throws SQLException;

    /**
     * 查找一段时间内的电话提醒日程
     *
     * @param doctorId
     * @param time
     * @param isAlert
     * @return
     * @throws SQLException
     */
    List<DepartScheduleEvent> queryScheduleEvents(long doctorId, long time, long propertyId, boolean isAlert, int type, int... status) throws SQLException;

    /**
     * 查找患者的日程
     *
     * @return
     * @throws SQLException
     */
    List<DepartScheduleEvent> queryAllScheduleEvents(long doctorId) throws SQLException;

    /**
     * 查找患者的日程
     *
     * @param doctorId
     * @return
     * @throws SQLException
     */
    List<DepartScheduleEvent> querySchedules(long doctorId) throws SQLException;

    /**
     * 按患者查找日程
     *
     * @param doctorId
     * @return
     * @throws SQLException
     */
    List<DepartScheduleEvent> querySchedulesByPatientId(long doctorId, long patientId) throws SQLException;

    /**
     * 查找一段时间内离下次时间最近的的电话提醒日程
     *
     * @param doctorId
     * @param type
     * @param status
     * @return
     * @throws java.sql.SQLException
     */
    List<DepartScheduleEvent> findScheduleEventClosestByPatient(long doctorId, int type, int... status) throws SQLException;

    /**
     * 查找患者一段时间内是否没有提醒
     *
     * @param doctorId
     * @param patientId
     * @param alertMe
     * @param type
     * @param status
     * @return
     * @throws java.sql.SQLException
     */
    List<DepartScheduleEvent> findScheduleEventsAlertMeInTimeScope(long doctorId, long patientId, boolean alertMe, int type, int... status) throws SQLException;
}

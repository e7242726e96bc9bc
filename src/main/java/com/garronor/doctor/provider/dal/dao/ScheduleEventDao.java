/*
 * Declares ScheduleEvent access keyed by Integer ids. It covers deletion by patient, queries
 * inside a start-to-end time window, per-patient queries with a limit, the most recent event for a
 * patient, and full listings. Event types are filtered through int arrays.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import java.sql.SQLException;
import java.util.List;

public interface ScheduleEventDao extends XDao<ScheduleEvent, Integer> {

    int deleteByPatientId(long patientId) throws SQLException;

    List<ScheduleEvent> findScheduleEventsInTimeScope(long startTime, long endTime, int[] types) throws SQLException;

    /**
     * Overloads the query above with an order flag and a limit; its types parameter is varargs, so
     * callers may list types inline, while the other overloads need an int array.
     */
    List<ScheduleEvent> findScheduleEventsInTimeScope(long startTime, long endTime, boolean orderIsAsc, int limit, int... types) throws SQLException;

    List<ScheduleEvent> findScheduleEventClosestByPatient(long patientId, int limit, int[] types) throws SQLException;

    List<ScheduleEvent> findScheduleEventsByPatientId(long patientId, int limit, int[] types) throws SQLException;

    List<ScheduleEvent> findScheduleEventsAlertMeInTimeScope(long startTime, long endTime, boolean orderIsAsc, int limit, int[] types) throws SQLException;

    List<ScheduleEvent> queryScheduleEvents(long fromDate, long toDate, boolean orderIsAsc, int limit, int[] types) throws SQLException;

    List<ScheduleEvent> querySchedules() throws SQLException;

    ScheduleEvent queryRecently(long patientId) throws SQLException;

    List<ScheduleEvent> querySchedulesByPatientId(long patientId) throws SQLException;
}

/*
 * Reads schedule events through the event DAO obtained from DatabaseHelper by alias, catching any
 * SQLException, logging it and returning an empty list or null, so callers never handle the
 * checked exception. The patient-enriching query builds on the plain time-range query, then
 * attaches each event's patient through the patient DAO.
 */
package com.garronor.doctor.provider.bll.event;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：处理日程事件
 *
 */
public class ScheduleEventManager extends BaseManager implements ABInteractor {

    /**
     * 在一个时间区间内，获取日程事件列表
     * @param start long , 开始时间
     * @param end long , 结束时间
     * @param orderAsc boolean , 是否升序
     * @param notifyTimeValid int
     * @param status event 状态
     * @return List<ScheduleEvent> , 满足条件的结果列表
     */
    public List<ScheduleEvent> findScheduleEventsInScope(long start, long end, boolean orderAsc, int notifyTimeValid, int... status) {
        // Filtering by time window, sort order, notifyTimeValid and statuses is done by the DAO;
        // this method only adds the error fallback.
        try {
            ScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
            return scheduleEventDao.findScheduleEventsInTimeScope(start, end , orderAsc , notifyTimeValid , status);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // A fresh empty list on failure means a caller cannot tell a database error from a window
        // with no events.
        return new ArrayList<>();
    }

    public List<ScheduleEvent> findScheduleEventsInScopeWithPatient(long start, long end, boolean orderAsc, int notifyTimeValid, int... status) {
        try {
          // This reuses the scope query, which already swallows SQLException and returns an empty
          // list, so the try here only guards the patient lookups below.
          List<ScheduleEvent> eventList = findScheduleEventsInScope(start , end , orderAsc , notifyTimeValid , status);
            // Returns before the patient DAO is fetched when no events were found.
            if(ValueUtils.isEmpty(eventList)) {
                return new ArrayList<>();
            }
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            for(ScheduleEvent event : eventList) {
                // Only a positive patient id is looked up; an event with patientId 0 keeps
                // whatever patient it already had.
                if(event.getPatientId() > 0l) {
                    // One query per event, and the events in the returned list are updated in
                    // place.
                    event.setPatient(patientDao.queryByPatientId(event.getPatientId()));
                }
            }
            return eventList;
        } catch (SQLException e) {
            // If any patient lookup fails, the partly enriched list is dropped and an empty list
            // is returned instead.
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public List<ScheduleEvent> findScheduleEventClosestByPatient(long patientId, int notifyTimeValid, int... status) {
        try {
            ScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
            return scheduleEventDao.findScheduleEventClosestByPatient(patientId,notifyTimeValid,status);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    public List<ScheduleEvent> findScheduleEventsByPatientId(long patientId, int notifyTimeValid, int... status) {
        try {
            ScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
            return scheduleEventDao.findScheduleEventsByPatientId(patientId,notifyTimeValid,status);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<>();
    }

    /**
     * Looks up by primary key; null means either no such event or a caught database error.
     */
    public ScheduleEvent findScheduleEventsByEventId(int eventId) {
         try {
            ScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
            return scheduleEventDao.queryForId(eventId);
         } catch (SQLException e) {
              Logger.e(TAG, e);
         }
        return null;
    }
}

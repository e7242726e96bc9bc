/*
 * Loads schedule events from the local database off the main thread and delivers results on the
 * main thread. departId selects the source. A value of -1 reads personal events, with patients
 * from the patient table. Any other value reads that department's events, with patients from the
 * department patient table. initData returns one day's events; refreshCalendarData returns the
 * days that have events in a date's month and the months on either side; deleteEvent removes an
 * event on the server, then locally, before telling the viewer.
 */
package com.garronor.privatedoctor.main.activity.event.calendar;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.EventService;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScheduleEventCalendarPresenter extends Presenter<ScheduleEventCalendarViewer> {

    public static final String TAG = "ScheduleEventCalendarPresenter";

    /**
     * -1 selects personal events; the fragment sets this from its arguments before loading.
     */
    private long departId;

    /**
     * Shared by initData and getCalendarsOfMonth, which run on IO threads, so every parse locks on
     * it because SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public ScheduleEventCalendarPresenter(ScheduleEventCalendarViewer viewer) {
        super(viewer);
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public long getDepartId() {
        return departId;
    }

    /**
     * The query runs on the IO scheduler, and results are delivered on the Android main thread.
     */
    public Observable<List<? extends BaseScheduleEvent>> initData(final String dateStr){
        return Observable.create(new Observable.OnSubscribe<List<? extends BaseScheduleEvent>>() {
            @Override
            public void call(Subscriber<? super List<? extends BaseScheduleEvent>> subscriber) {

                subscriber.onStart();

                try{
                    // The range is one day: from local midnight of dateStr to the last millisecond
                    // before the next midnight (the scope's end is inclusive).
                    long time;
                    synchronized (format) {
                        time = format.parse(dateStr).getTime();
                    }
                    // departId is read once, so the branch uses a single value even if setDepartId
                    // runs meanwhile.
                    long departId = ScheduleEventCalendarPresenter.this.departId;
                    ScheduleEventCalendarViewer viewer = getViewer();
                    if (departId != -1) {
                        subscriber.onNext(findDeptScheduleEventsInScopeWithPatient(time, time + TimeUtils.oneDayMillis - 1, true, -1));
                    } else {
                        subscriber.onNext(findScheduleEventsInScopeWithPatient(time, time + TimeUtils.oneDayMillis - 1, true, -1));
                    }

                } catch (Exception e){
                    // Parse or database errors go to onError, where the fragment only logs them.
                    Logger.e(TAG, e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * status values are passed to the DAO unchanged; initData passes none.
     */
    private List<ScheduleEvent> findScheduleEventsInScopeWithPatient(long startTime, long endTime, boolean paging, int page, int... status) throws SQLException {
        ScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.EVENT);
        List<ScheduleEvent> events = dao.findScheduleEventsInTimeScope(startTime, endTime, paging, page, status);
        // An empty result returns a fresh list and skips the patient lookups.
        if (ValueUtils.isEmpty(events)) {
            return new ArrayList<ScheduleEvent>();
        }
        PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        for (ScheduleEvent scheduleEvent : events) {
            // Only events with a positive patient id get a patient attached.
            if (scheduleEvent.getPatientId() > 0) {
                scheduleEvent.setPatient(patientDao.queryByPatientId(scheduleEvent.getPatientId()));
            }
        }
        return events;
    }

    private List<DepartScheduleEvent> findDeptScheduleEventsInScopeWithPatient(long startTime, long endTime, boolean paging, int page, int... status) throws SQLException {
        List<DepartScheduleEvent> events = new ArrayList<DepartScheduleEvent>();
        try {
            DepartScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
            // The query uses this presenter's departId; a SQLException is printed, and the empty
            // list then goes through the loop and is returned.
            events = dao.queryScheduleEvents(departId,startTime, endTime, paging, page);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        DeptPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
        for (DepartScheduleEvent scheduleEvent : events) {
            long patientId = scheduleEvent.getPatientId();
            long departId = scheduleEvent.getDepartId();
            // Department patients are keyed by department id and patient id, so both must be
            // positive.
            if (patientId > 0 && departId > 0) {
                scheduleEvent.setPatient(patientDao.queryByPatientId(departId, patientId));
            }
        }
        return events;
    }

    public Observable<Map<String, List<Calendar>>> refreshCalendarData(final Date date) {
        // The three month lookups run inside map, on the IO scheduler.
        return Observable.just(date).map(new Func1<Date, Map<String, List<Calendar>>>() {
            @Override
            public Map<String, List<Calendar>> call(Date date) {
                Map<String, List<Calendar>> mapData = new HashMap<String, List<Calendar>>();
                Calendar current = Calendar.getInstance();
                current.setTime(date);
                // Calendar.MONTH is zero-based, so 1 is added here and subtracted again in
                // getCalendarsOfMonth. For example, a December date yields current 12, before 11
                // and after 1 of the next year.
                mapData.put("current", getCalendarsOfMonth("" + current.get(Calendar.YEAR), "" + (current.get(Calendar.MONTH) + 1)));
                current.add(Calendar.MONTH, -1);
                mapData.put("before", getCalendarsOfMonth("" + current.get(Calendar.YEAR), "" + (current.get(Calendar.MONTH) + 1)));
                current.add(Calendar.MONTH, 2);
                mapData.put("after", getCalendarsOfMonth("" + current.get(Calendar.YEAR), "" + (current.get(Calendar.MONTH) + 1)));
                return mapData;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns one Calendar for each day of the month that has at least one event; year and month
     * arrive as text, with the month from 1 to 12.
     */
    private List<Calendar> getCalendarsOfMonth(String year, String month) {
        int yearInt = Integer.parseInt(year);
        int monthInt = Integer.parseInt(month) - 1;
        List<Calendar> dateList = new ArrayList<Calendar>();
        try {
            ScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.EVENT);
            DepartScheduleEventDao departScheduleEventDao = DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
            // Each day of the month is tried; any error stops the loop and the days found
            // so far are returned.
            Calendar monthCal = Calendar.getInstance();
            // Clearing drops the current time fields, so only the year, the month and day 1 decide
            // the month length, for example 29 for February in a leap year.
            monthCal.clear();
            monthCal.set(yearInt, monthInt, 1);
            int maxDay = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= maxDay; i++) {
                // The string is built without zero padding; the yyyy-MM-dd parser still reads
                // single-digit months and days.
                String tempStr = yearInt + "-" + (monthInt + 1) + "-" + i;
                long time;
                synchronized (format) {
                    time = format.parse(tempStr).getTime();
                }
                long departId = this.departId;
                ScheduleEventCalendarViewer viewer = getViewer();
                // Each day costs one DAO query, so a month takes up to 31 queries and one
                // refreshCalendarData call up to 93.
                List<? extends BaseScheduleEvent> events = departId != -1 ?
                        departScheduleEventDao.findScheduleEventsInTimeScope(this.departId, time, time + TimeUtils.oneDayMillis - 1, true, -1) : dao.findScheduleEventsInTimeScope(time, time + TimeUtils.oneDayMillis - 1, true, -1);
                if (events.size() > 0) {
                    Calendar calendar;
                    dateList.add(calendar = Calendar.getInstance());
                    // Hour and minute are set to zero; seconds and milliseconds keep the values
                    // from getInstance.
                    calendar.set(yearInt, monthInt, i, 0, 0);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return dateList;
    }

    public void deleteEvent(final BaseScheduleEvent scheduleEvent){
        // The department id is sent only when positive, and null otherwise.
        enqueue(XRWrapper.createService(EventService.class).deleteEvent(scheduleEvent.getEventId(), departId > 0 ? departId : null),
                new RequestCallback<ScheduleEventCalendarViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(XRResponse xrResponse) {
                        super.onResponseBackground(xrResponse);
                        // The local row is deleted only after the server reports success.
                        if (xrResponse.isSuccess()) {
                            try {
                                long departId = ScheduleEventCalendarPresenter.this.departId;
                                ScheduleEventCalendarViewer viewer = getViewer();
                                if (departId != -1) {
                                    DepartScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                                    // The department DAO takes an int id, so the event id is
                                    // narrowed.
                                    scheduleEventDao.deleteById((int) scheduleEvent.getEventId());
                                } else {
                                    ScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
                                    scheduleEventDao.deleteById(scheduleEvent.getEventId());
                                }
                            } catch (SQLException e) {
                                Logger.e(TAG, e);
                            }
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }

                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        // On success the viewer shows a toast and reloads; otherwise it shows the
                        // server's message.
                        if (xrResponse.isSuccess()) {
                            getViewer().showToastMessage(R.string.delete_success);
                            getViewer().onDeleteSuccess();
                        } else {
                            getViewer().showToastMessage(xrResponse.getMsg());
                        }
                    }
                });
    }
}

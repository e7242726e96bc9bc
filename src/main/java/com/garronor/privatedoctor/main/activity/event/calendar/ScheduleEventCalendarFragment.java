/*
 * Shows a month calendar with badges on days that have events, and below it the events of the
 * selected day. currentDateStr, a yyyy-MM-dd string, is the selected day that every reload uses.
 * Date selection, resume, the refresh broadcast and successful deletes all reload it through the
 * presenter. Each loaded result first re-marks the badges for that day's month and its neighbours,
 * then replaces the list contents. Long-pressing an item offers deletion through the presenter.
 */
package com.garronor.privatedoctor.main.activity.event.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.schedule.ScheduleDetailActivity;
import com.garronor.privatedoctor.adapter.ScheduleEventAdapter;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.squareup.timessquare.CalendarView;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.NestedListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

public class ScheduleEventCalendarFragment extends BaseFragment<ScheduleEventCalendarPresenter> implements AdapterView.OnItemLongClickListener,
        CalendarScheduleEventActivity.OnCalendarScheduleEventCallbackListener, ScheduleEventCalendarViewer {
    private static final String TAG = "EventCalendarFragment";

    private CalendarView calendar;

    private NestedListView eventsLv;

    /**
     * Shared by reference with the adapter; it is changed in place and never reassigned.
     */
    private List<BaseScheduleEvent> events = new ArrayList<BaseScheduleEvent>();

    private ScheduleEventAdapter adapter;

    private long departId;  //科室ID，如果有的话

    /**
     * Selected day as yyyy-MM-dd; set to today in onViewCreated, before onResume first reads it.
     */
    private String currentDateStr;
    /**
     * Used only from main-thread callbacks, to format and parse currentDateStr.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected ScheduleEventCalendarPresenter newPresenter() {
        return new ScheduleEventCalendarPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_event_calendar_fragment, null);
        calendar = (CalendarView) view.findViewById(R.id.schedule_event_calendar_fragment_cv);
        eventsLv = (NestedListView)view.findViewById(R.id.schedule_event_calendar_fragment_lv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is given the events list itself, so later clear and addAll calls change what
        // it shows.
        adapter = new ScheduleEventAdapter(events, getActivity(), true);
        eventsLv.setAdapter(adapter);
        eventsLv.setOnItemLongClickListener(this);
        eventsLv.setOnItemClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // departId defaults to -1, the personal schedule, and the presenter uses it to choose
            // which table to query.
            departId = bundle.getLong("departId", -1);
            getPresenter().setDepartId(departId);
        }

        // Today comes from ApplicationManager's time, used here as epoch milliseconds.
        Date current = new Date(ApplicationManager.getAccurateCurrentTime());
        currentDateStr = format.format(current);
        // Selecting the date before the listener is attached triggers no load; onResume does the
        // first one.
        calendar.selectDate(current);
        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // currentDateStr is updated before loading, so later reloads and the add button
                // use the new day.
                currentDateStr = format.format(date);
                initScheduleEventData(currentDateStr);
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
            @Override
            public void onChangedToPreMonth(Date date) {
                // Month paging only refreshes badges; the listed day stays the same.
                refreshCalendarView(date);
            }

            @Override
            public void onChangedToNextMonth(Date date) {
                refreshCalendarView(date);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the page, for example after the editor or detail screen
        // closes.
        initScheduleEventData(currentDateStr);
    }

    private void initScheduleEventData(String date){
        // The subscriber's onStart empties the list, so a day with no events shows an empty list
        // even though refreshEvent ignores empty results.
        getPresenter().initData(date).subscribe(new Subscriber<List<? extends BaseScheduleEvent>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                Logger.e2Sys(TAG, e);
            }

            @Override
            public void onNext(List<? extends BaseScheduleEvent> events) {

                // Badges for the current day's month are refreshed first; if currentDateStr cannot
                // be parsed, the list is left as onStart cleared it.
                if(ScheduleEventCalendarFragment.this.refreshCalendar()) return;

                ScheduleEventCalendarFragment.this.refreshEvent(events);
            }

            @Override
            public void onStart() {
                super.onStart();
                events.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true when currentDateStr fails to parse, telling the caller to stop; returns false
     * after starting the badge refresh.
     */
    private boolean refreshCalendar() {
        Date current;
        try {
            current = format.parse(currentDateStr);
        } catch (ParseException e) {
            Logger.e2Sys(TAG, e);
            return true;
        }
        refreshCalendarView(current);
        return false;
    }

    private void refreshEvent(List<? extends BaseScheduleEvent> events) {

        if(events == null || events.size() <= 0) return;
        // Clear, fill and notify happen under one class-wide lock.
        synchronized (ScheduleEventCalendarFragment.class){
            ScheduleEventCalendarFragment.this.events.clear();
            ScheduleEventCalendarFragment.this.events.addAll(events);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the presenter after a successful server delete; reloading the day makes the
     * removed event disappear.
     */
    public void onDeleteSuccess() {
        initScheduleEventData(currentDateStr);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is used directly as an index into events.
        BaseScheduleEvent scheduleEvent = events.get(position);
        if (scheduleEvent == null) return;
        // Opens the detail screen with the event id and departId, which is -1 in personal mode.
        startActivity(ScheduleDetailActivity.newIntent(getActivity(), scheduleEvent.getEventId(), departId));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final BaseScheduleEvent scheduleEvent = events.get(position);
        // Returning true consumes the long press in every case.
        if (scheduleEvent == null) return true;
        showItemDialog(R.array.schedule_event_edit_operate_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the first dialog entry deletes; the other choices do nothing.
                if (which == 0) {
                    getPresenter().deleteEvent(scheduleEvent); //delete
                }
            }
        });
        return true;
    }

    @Override
    public long getEventCurrentSelectedDate() {
        // Combines the selected day with the current time of day. For example, the selected day
        // plus a clock at 14:30:05 yields that day at 14:30:05 local time, in epoch milliseconds;
        // 0 is returned if parsing fails.
        String currentSelectedDate = currentDateStr + " " + getCurrentTimeStr();
        SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return formatDateTime.parse(currentSelectedDate).getTime();
        } catch (ParseException e) {
            Logger.e(TAG, e);
        }
        return 0;
    }

    private String getCurrentTimeStr() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(ApplicationManager.getAccurateCurrentTime());
    }


    @Override
    protected String[] getReceiverActions() {
        // Only this action is registered; when it arrives, onReceive reloads the selected day.
        return new String[]{"com.garronor.ACTION_REFRESH_SCHEDULE_EVENT"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null) return;
        if ("com.garronor.ACTION_REFRESH_SCHEDULE_EVENT".equals(intent.getAction())) {
            initScheduleEventData(currentDateStr);
        }
    }

    private void refreshCalendarView(final Date date) {
        // Badge data arrives on the main thread; failures are only logged, leaving the earlier
        // badges in place.
        getPresenter().refreshCalendarData(date).subscribe(new Action1<Map<String, List<Calendar>>>() {
            @Override
            public void call(Map<String, List<Calendar>> list) {
                markBadge(list, date);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e2Sys(TAG, throwable);
            }
        });
    }

    /**
     * Moves the calendar by -1, +2 and then -1 month so it ends on the date's own month. It marks
     * the previous month, then the next, and finally the current month, each from the matching map
     * entry. For example, a January date marks December of the year before, then February, then
     * January; the zero-based Calendar.MONTH is passed as is.
     */
    private void markBadge(Map<String, List<Calendar>> list, Date date) {
        Calendar current = Calendar.getInstance();
        current.setTime(date);
        current.add(Calendar.MONTH, -1);
        calendar.markDatesOfMonth(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                true, true, list.get("before"));
        current.add(Calendar.MONTH, 2);
        calendar.markDatesOfMonth(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                true, true, list.get("after"));
        current.add(Calendar.MONTH, -1);
        calendar.markDatesOfMonth(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                true, true, list.get("current"));
    }
}

/*
 * Loads schedule events from the start of today onward on an IO thread and groups them by their
 * formatted year-month-day, in the order each key is first seen. The groups are shown in a pinned
 * expandable list that is kept fully expanded. Loading restarts on every onResume and is cancelled
 * in onPause, so results that arrive after the screen has paused are dropped. An empty result
 * hides the list and shows the empty view. Tapping an event opens its detail screen.
 */
package com.garronor.privatedoctor.main.activity.event.overbooking;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;

import com.garronor.doctor.provider.bll.event.ScheduleEventManager;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.schedule.ScheduleDetailActivity;
import com.garronor.privatedoctor.adapter.PinnedOverbookingAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.PdUtil;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 超预定事件列表
 */
public class ScheduleEventOverBookingListActivity extends BaseActivity implements OnChildClickListener {

    public static final String TAG = "ScheduleEventOverBookingListActivity";

    private PinnedExpandableListView overbookingLv;

    private View noneView;

    private ScheduleEventManager scheduleEventManager;

    private PinnedOverbookingAdapter adapter;

    private Subscription subscription;

    /**
     * Insertion order matters: groups appear in the order their date key was first met in the
     * query result.
     */
    private LinkedHashMap<String, List<ScheduleEvent>> events = new LinkedHashMap<String, List<ScheduleEvent>>();

    /**
     * Maps each group position to its date key in events and is filled alongside it, so positions
     * run from 0 with no gaps.
     */
    private HashMap<Integer, String> eventKeyMapper = new HashMap<Integer, String>();

    @Override
    protected Presenter newPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_event_overbooking_list);
        initViews();
        scheduleEventManager = new ScheduleEventManager();
        // The adapter gets the same map instances that initData clears and refills, and each
        // refill ends with notifyDataSetChanged.
        adapter = new PinnedOverbookingAdapter(this, events, eventKeyMapper, overbookingLv);
        overbookingLv.setAdapter(adapter);
        overbookingLv.setOnChildClickListener(this);
        overbookingLv.setOnGroupCollapseListener(new OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Re-expands the group at once, so a group can never be left collapsed by the
                // user.
                overbookingLv.expandGroup(groupPosition);
            }
        });
    }

    private void initViews() {
        overbookingLv = (PinnedExpandableListView) findViewById(R.id.schedule_event_overbooking_list_elv);
        noneView = findViewById(R.id.schedule_event_overbooking_none_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        if (subscription != null) {
            // Cancels a pending load so its main-thread callback cannot touch the views after the
            // activity pauses; onResume starts a fresh load.
            subscription.unsubscribe();
            subscription = null;
        }
        super.onPause();
    }

    private void initData() {

        // The first observeOn(Schedulers.io()) moves the map step, and with it the query, off the
        // main thread; the second observeOn returns to the main thread for the view updates.
        subscription = Observable.just(0).observeOn(Schedulers.io())
                .map(new Func1<Integer, List<ScheduleEvent>>() {
                    @Override
                    public List<ScheduleEvent> call(Integer integer) {
                        List<ScheduleEvent> result = scheduleEventManager.findScheduleEventsInScopeWithPatient(TimeUtils.getTodayStartMillis(), Long.MAX_VALUE, true, -1, 1);
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ScheduleEvent>>() {
            @Override
            public void call(List<ScheduleEvent> scheduleEvents) {
                // Both maps are cleared before either branch runs, so an empty result also removes
                // whatever the list showed before.
                events.clear();
                eventKeyMapper.clear();
                if (ValueUtils.isEmpty(scheduleEvents)) {
                    adapter.notifyDataSetChanged();
                    overbookingLv.setVisibility(View.GONE);
                    noneView.setVisibility(View.VISIBLE);
                    return;
                }
                overbookingLv.setVisibility(View.VISIBLE);
                noneView.setVisibility(View.GONE);
                Logger.d(TAG,  "date result: " + scheduleEvents);
                int index2Count = 0;
                Date date = new Date();
                // Worked case: three events whose keys come out as A, B, A give events {A:[e1,e3],
                // B:[e2]} and eventKeyMapper {0:A, 1:B}; index2Count rises only when a new key
                // appears.
                for (int index1 = 0; index1 < scheduleEvents.size(); index1++) {
                    ScheduleEvent scheduleEvent = scheduleEvents.get(index1);
                    date.setTime(scheduleEvent.getEventDate());
                    String yearMonthDate = PdUtil.formatNYR.format(date);
                    List<ScheduleEvent> subEvents = events.get(yearMonthDate);
                    if (subEvents == null) {
                        subEvents = new ArrayList<ScheduleEvent>();
                        events.put(yearMonthDate, subEvents);
                        eventKeyMapper.put(index2Count, yearMonthDate);
                        index2Count++;
                    }
                    subEvents.add(scheduleEvent);
                }
                Logger.d(TAG,  "events: " + events);
                Logger.d(TAG,  "eventKeyMapper: " + eventKeyMapper);
                adapter.notifyDataSetChanged();
                // Expands each group after the refresh so all events are visible without a tap.
                int groupCount = adapter.getGroupCount();
                for (int index = 0; index <  groupCount; index++) {
                    overbookingLv.expandGroup(index);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; the maps are not touched, so the list keeps whatever it
                // showed before.
                Logger.w2Sys(TAG, throwable);
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        ScheduleEvent scheduleEvent = (ScheduleEvent) adapter.getChild(groupPosition, childPosition);
        if (scheduleEvent == null) {
            // Returning true marks the click as handled even when no event exists at that
            // position.
            return true;
        }
        startActivity(ScheduleDetailActivity.newIntent(this, scheduleEvent.getEventId(), -1));
        return true;
    }

}

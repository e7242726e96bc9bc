/*
 * Calendar page of the department schedule. It shows events, reports the selected date for new
 * events, and opens a tapped event through the list page's shared helper.
 */
package com.garronor.privatedoctor.activities.department.schedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;
import com.garronor.privatedoctor.main.activity.event.calendar.ScheduleEventCalendarFragment;

/**
 * 科室日程的日历页：所在页面 intent 中 departId 科室的日程；选中的日期供新建日程使用
 */
public class ScheduleCalendarFragment extends ScheduleEventCalendarFragment implements CalendarScheduleEventActivity.CalendarDateProvider {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments set by whoever created the fragment take precedence; otherwise departId is
        // copied from the host activity's intent, or -1 when that intent has none.
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putLong("departId", getActivity().getIntent().getLongExtra("departId", -1));
            setArguments(args);
        }
    }

    @Override
    public long getSelectedDate() {
        return getEventCurrentSelectedDate();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Using the shared openEvent means taps on the list and on the calendar open the same
        // detail screen.
        ScheduleListFragment.openEvent(this, (BaseScheduleEvent) parent.getItemAtPosition(position));
    }
}

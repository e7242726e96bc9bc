/*
 * List page of the department schedule. On attach it makes sure departId is in the arguments, and
 * a tapped row opens the department detail screen through openEvent, which the calendar page also
 * uses.
 */
package com.garronor.privatedoctor.activities.department.schedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.activities.department.schedule.activity.DepartScheduleDetailActivity;
import com.garronor.privatedoctor.activities.patient.profile.schedule.ScheduleFragment;

/**
 * 科室日程的列表页：列出所在页面 intent 中 departId 科室今天起的日程
 */
public class ScheduleListFragment extends ScheduleFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, when getActivity() already returns the host; existing
        // arguments are left as they are, and a missing intent extra gives -1.
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putLong("departId", getActivity().getIntent().getLongExtra("departId", -1));
            setArguments(args);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openEvent(this, (BaseScheduleEvent) parent.getItemAtPosition(position));
    }

    /** A department event (of the list or the calendar) opens in the department's own detail screen. */
    static void openEvent(Fragment fragment, BaseScheduleEvent event) {
        // A tap that yields no event does nothing; departId comes from the arguments filled in
        // onAttach.
        if (event != null) {
            fragment.startActivity(DepartScheduleDetailActivity.newIntent(fragment.getActivity(),
                    fragment.getArguments().getLong("departId"), event.getPatientId(), event.getEventId()));
        }
    }
}

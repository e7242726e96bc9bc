package com.garronor.privatedoctor.activities.department.schedule.fragment;

import android.content.Context;
import android.os.Bundle;

import com.garronor.privatedoctor.activities.patient.profile.schedule.ScheduleFragment;

/**
 * 科室日程的列表页：列出所在页面 intent 中 departId 科室今天起的日程
 */
public class ScheduleListFragment extends ScheduleFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putLong("departId", getActivity().getIntent().getLongExtra("departId", -1));
            setArguments(args);
        }
    }
}

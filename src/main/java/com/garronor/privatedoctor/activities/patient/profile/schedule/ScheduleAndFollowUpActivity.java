/*
 * Shows one patient's schedule and follow-ups as pages in a ViewPager with matching tabs. The
 * schedule page is always first; the follow-up page is added only when the patient is not a phone
 * patient. Both fragments receive the same argument bundle with the patient and department ids.
 * Tab titles are assigned by index after TabLayout builds the tabs from the pager.
 */
package com.garronor.privatedoctor.activities.patient.profile.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.followup.FollowUpFragment;
import com.garronor.privatedoctor.activities.patient.chat.adapter.ChatPagerAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One patient's schedule and follow-ups, a page each. A phone patient has no follow-ups (they
 * reach the patient through WeChat), so only the schedule page is shown.
 */
public class ScheduleAndFollowUpActivity extends BaseActivity {

    public static Intent newIntent(Context context, long patientId, long departId, boolean isPhonePatient, String patientName) {
        return new Intent(context, ScheduleAndFollowUpActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId)
                .putExtra("isPhonePatient", isPhonePatient)
                .putExtra("patientName", patientName);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_and_follow_up);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("patientName"));
        // A department id above 0 switches the toolbar to the department color.
        if (intent.getLongExtra("departId", -1) > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }

        // A single Bundle instance is shared as both fragments' arguments.
        Bundle args = new Bundle();
        args.putLong("patientId", intent.getLongExtra("patientId", -1));
        args.putLong("departId", intent.getLongExtra("departId", -1));
        List<Fragment> fragments = new ArrayList<>();
        Fragment schedule = new ScheduleFragment();
        schedule.setArguments(args);
        fragments.add(schedule);
        // A missing extra reads as false, so the follow-up page is shown by default.
        if (!intent.getBooleanExtra("isPhonePatient", false)) {
            Fragment followUp = new FollowUpFragment();
            followUp.setArguments(args);
            fragments.add(followUp);
        }

        ViewPager pager = (ViewPager) findViewById(R.id.vp_pager);
        pager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(pager);
        // Titles follow the order of the fragment list; with only the schedule page, only the
        // first title is used.
        int[] titles = {R.string.patient_schedule, R.string.text_follow_up};
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getTabAt cannot return null here, because i stays below getTabCount.
            tabs.getTabAt(i).setText(titles[i]);
        }
    }
}

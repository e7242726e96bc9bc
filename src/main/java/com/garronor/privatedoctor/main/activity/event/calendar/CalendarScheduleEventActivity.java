/*
 * Hosts a two-page pager, a schedule list page and a calendar page, with a two-button tab group
 * kept in step with the pager in both directions. The launching URI decides whether the screen
 * shows the logged-in user's department schedule or the personal one. That choice is recorded in
 * departId and passed to both pages as arguments. The pages are created only in
 * onWindowInitialized, so the adapter reports zero pages until then. The add button opens the
 * event editor, and on the calendar page it also passes that page's selected day, read through the
 * callback interface.
 */
package com.garronor.privatedoctor.main.activity.event.calendar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.profile.schedule.ScheduleFragment;
import com.garronor.privatedoctor.activities.schedule.ScheduleOperationActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CalendarScheduleEventActivity extends BaseActivity {

    public static final String TAG = "CalendarScheduleEventActivity";

    private RadioGroup tabRg;
    /**
     * Index matches pager position: 0 is the list tab and 1 is the calendar tab, which
     * onPageSelected relies on.
     */
    private RadioButton[] tabRbtns = new RadioButton[2];
    private ViewPager calendarVp;

    /**
     * Backs the pager adapter; filled once in onWindowInitialized, list page first and calendar
     * page second.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * -1 means the personal schedule; any other value is the department whose events both pages
     * show.
     */
    private long departId = -1;

    /**
     * Points at the calendar page so onClick can read its selected day; it is null until the pages
     * exist.
     */
    private OnCalendarScheduleEventCallbackListener onCalendarScheduleEventCallbackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because it sets the content view in which initData looks up
        // the title background.
        initViews();
        initData();
        addOnClickListener(R.id.actionbar_calendar_schedule_event_left_tv,
                R.id.actionbar_calendar_schedule_event_add_iv);
    }

    private void initData() {
        Uri uri = getIntent().getData();
        // Only this exact URI switches to department mode; any other URI, or none, keeps departId
        // at -1.
        if (uri != null && "xr://depart.event".equals(uri.toString())) {
            departId = ApplicationManager.getLoginUser().getDeptId();
        }
        // Department mode recolours the title bar, and each mode logs a different screen-view
        // event name.
        if (departId != -1) {
            findViewById(R.id.bg_title).setBackgroundResource(R.color.dept_title_color);
            EventLogUtil.getInstance().activityEventLog("DepartmentSchedule");
        } else {
            EventLogUtil.getInstance().activityEventLog("DoctorSchedule");
        }

    }

    private void initViews() {
        setContentView(R.layout.calendar_schedule_event);
        calendarVp = (ViewPager) findViewById(R.id.calendar_schedule_event_vp);
        tabRg = (RadioGroup) findViewById(R.id.actionbar_calendar_schedule_event_tab_rg);
        tabRbtns[0] = (RadioButton) findViewById(R.id.actionbar_calendar_schedule_event_tab_rg_list_rbtn);
        tabRbtns[1] = (RadioButton) findViewById(R.id.actionbar_calendar_schedule_event_tab_rg_calendar_rbtn);
        // The adapter is attached while fragments is still empty; pages appear after
        // onWindowInitialized notifies it.
        calendarVp.setAdapter(pagerAdapter);

        calendarVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step when the page is swiped; pager positions map directly to
                // tabRbtns indices.
                tabRbtns[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab back to its page index; any other id is ignored.
                switch (checkedId) {
                    case R.id.actionbar_calendar_schedule_event_tab_rg_list_rbtn:
                        calendarVp.setCurrentItem(0);
                        break;
                    case R.id.actionbar_calendar_schedule_event_tab_rg_calendar_rbtn:
                        calendarVp.setCurrentItem(1);
                        break;
                }
            }
        });

        ((RadioButton) tabRg.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onWindowInitialized() {
        super.onWindowInitialized();
        Bundle arg = new Bundle();
        // Both pages receive the same bundle, with patientId set to -1.
        arg.putLong("departId", departId);
        arg.putLong("patientId", -1);
        ScheduleFragment scheduleEventFragment = new ScheduleFragment();
        scheduleEventFragment.setArguments(arg);
        fragments.add(scheduleEventFragment);

        ScheduleEventCalendarFragment eventCalendarFragment = new ScheduleEventCalendarFragment();
        // Kept so onClick can query the selected day even before the adapter has instantiated the
        // page.
        onCalendarScheduleEventCallbackListener = (OnCalendarScheduleEventCallbackListener) eventCalendarFragment;
        eventCalendarFragment.setArguments(arg);
        fragments.add(eventCalendarFragment);

        // Without this notification the adapter keeps reporting zero pages and the pager stays
        // empty.
        pagerAdapter.notifyDataSetChanged();
    }

    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The adapter can hand back a page it kept or restored instead of the one built in
            // onWindowInitialized, so the listener is re-pointed at whatever instance it returns.
            Object item = super.instantiateItem(container, position);
            if (item instanceof OnCalendarScheduleEventCallbackListener) {
                onCalendarScheduleEventCallbackListener = (OnCalendarScheduleEventCallbackListener) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    @Override
    protected Presenter newPresenter() {
        // No presenter for the activity itself; the calendar page builds its own.
        return null;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.actionbar_calendar_schedule_event_left_tv:
                finish();
                break;
            case R.id.actionbar_calendar_schedule_event_add_iv:
                // departId, which is -1 in personal mode, is handed to the editor.
                intent = ScheduleOperationActivity.newIntent(this, departId);
                // Only the calendar page (index 1) supplies a preset date; from the list page the
                // editor gets no selected_date extra.
                if (calendarVp.getCurrentItem() == 1 && onCalendarScheduleEventCallbackListener != null) {
                    intent.putExtra("selected_date", onCalendarScheduleEventCallbackListener.getEventCurrentSelectedDate());
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Lets the activity read the calendar page's selected day, in epoch milliseconds, without
     * depending on the fragment class.
     */
    public interface OnCalendarScheduleEventCallbackListener {
        long getEventCurrentSelectedDate();
    }

    /**
     * A calendar page that tells which day is selected, as epoch milliseconds.
     */
    public interface CalendarDateProvider {
        long getSelectedDate();
    }
}

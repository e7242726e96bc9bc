/*
 * Shows a department's schedule as two pager pages, a list and a calendar, which can be changed by
 * swiping or by tapping the radio tabs. onCreate reads the department id from the intent and
 * closes with a toast when it is missing. Otherwise it builds the pager and registers the click
 * targets. The add button opens DepartScheduleAddActivity for the same department and patient, and
 * passes the date currently selected on the calendar page. Callers build the launching intent with
 * newIntent.
 */
package com.garronor.privatedoctor.activities.department.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.schedule.fragment.ScheduleListFragment;
import com.garronor.privatedoctor.activities.department.schedule.fragment.ScheduleCalendarFragment;
import com.garronor.privatedoctor.activities.department.schedule.activity.DepartScheduleAddActivity;
import com.garronor.privatedoctor.activities.patient.chat.adapter.ChatPagerAdapter;
import com.garronor.privatedoctor.activities.patient.chat.view.ScrollViewPager;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;

public class DepartScheduleMainActivity extends BaseActivity{

    /**
     * Department whose schedule is shown; -1 means the intent carried none, and the screen then
     * closes in onCreate.
     */
    private long departId;

    /**
     * Patient handed on to the add screen; stays -1 when the intent has no such extra.
     */
    private long patientId;

    ScrollViewPager viewPager;

    private ImageView addPatientImage;

    RadioButton listTab, calendarTab;

    private RadioGroup tabGroup;

    /**
     * The same object as the second pager page, kept under the date-provider type so that onClick
     * can read the selected date from it.
     */
    private CalendarScheduleEventActivity.CalendarDateProvider calendarFragment;

    /**
     * ViewPager 的页面
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    /**
     * Returns null, so this screen runs without a presenter.
     */
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depart_schedule_main_activity);

        Intent intent = getIntent();
        // -1 is the sentinel for "no department"; any real id skips the early finish.
        departId = intent.getLongExtra("departId", -1);

        if(departId == -1) {
            showToastMessage(getString(R.string.depart_not_found));
            finish();
        } else {
            patientId = intent.getLongExtra("patientId", -1);
            initViews();

            // Click targets are registered only on the success path, because initViews, which
            // looks up these views, runs only there.
            addOnClickListener(R.id.tv_back, R.id.img_add_patient, R.id.rb_tab1, R.id.rb_tab2);
        }
    }

    private void initViews(){

        addPatientImage = (ImageView) findViewById(R.id.img_add_patient);
        addPatientImage.setImageResource(R.drawable.selector_ico_add_new);
        findViewById(R.id.bg_title).setBackgroundResource(R.color.dept_title_color);

        viewPager = (ScrollViewPager) findViewById(R.id.vp_deparrt_schedule_main);
        tabGroup = (RadioGroup) findViewById(R.id.rg_selector);

        listTab  = (RadioButton) findViewById(R.id.rb_tab1);
        calendarTab = (RadioButton) findViewById(R.id.rb_tab2);

        listTab.setText(getString(R.string.list));
        calendarTab.setText(getString(R.string.text_calendar));

        // The order of adding fixes the page indices: list at 0 and calendar at 1, matching the
        // tab cases in onClick.
        fragments.add(new ScheduleListFragment());
        calendarFragment = new ScheduleCalendarFragment();
        fragments.add((BaseFragment) calendarFragment);

        // With only two pages, a limit of 2 keeps both fragments alive, so the calendar page is
        // not torn down while the list is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new SchedulePageChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        viewPager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.rb_tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_tab2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.img_add_patient:
                // The false and 0 arguments open the editor in add mode rather than update mode.
                Intent intent = DepartScheduleAddActivity.newIntent(this, departId, patientId, false, 0);
                // Put selected schedule date in intent if possible.
                if (calendarFragment != null) {
                    intent.putExtra("date", calendarFragment.getSelectedDate());
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Supplies the departId and patientId extras that onCreate reads; passing -1 as departId makes
     * the screen close immediately.
     */
    public static Intent newIntent(Context context, long departId, long patientId){
        Intent intent = new Intent(context, DepartScheduleMainActivity.class);
        intent.putExtra("departId", departId);
        intent.putExtra("patientId", patientId);
        return intent;
    }
}

/*
 * Hosts a ScheduleFragment for one patient and department, and offers two ways to open
 * ScheduleOperationActivity: the toolbar menu item and the add button inside the layout. Both ids
 * travel from newIntent's extras into the fragment's arguments and into the add screen's intent.
 */
package com.garronor.privatedoctor.main.activity.event.normal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.profile.schedule.ScheduleFragment;
import com.garronor.privatedoctor.activities.schedule.ScheduleOperationActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 个人日程表
 *
 */
public class ScheduleEventPerActivity extends BaseActivity {

    public static final String TAG = "ScheduleEventPerActivity";

    /**
     * These keys must match the ones read in onCreate; -1 for departId is the value onCreate
     * treats as having no department.
     */
    public static Intent newIntent(Context context, long patientId, long departId) {
        Intent intent = new Intent(context, ScheduleEventPerActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("departId", departId);
        return intent;
    }

    private long patientId;

    private long departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_event_per);

        Intent intent = getIntent();
        patientId = intent.getLongExtra("patientId", -1L);
        departId = intent.getLongExtra("departId", -1L);
        // A real department id switches the toolbar to the department colour, while the default -1
        // keeps the base style.
        if(departId != -1L) {
        	mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        
        if (savedInstanceState == null) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle data = new Bundle();
        data.putLong("patientId", patientId);
        data.putLong("departId", departId);
        fragment.setArguments(data);
        // Added only on the first creation; after re-creation the fragment manager restores it.
        ft.add(R.id.ll_fragment_container, fragment);
        ft.commit();
        }
        
        // Registered so that onClick below handles the add button, which shares
        // toAddScheduleActivity with the menu item.
        this.addOnClickListener(R.id.schedule_event_per_none_add_btn);
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schedule_add, menu);
        // Returning true makes the add item from menu_schedule_add appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_schedule_add:
                toAddScheduleActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.schedule_event_per_none_add_btn:
                toAddScheduleActivity();
                break;
        }
    }

    /**
     * Passes the -1 defaults onward unchanged when the launching intent carried no id.
     */
    private void toAddScheduleActivity() {
        startActivity(ScheduleOperationActivity.newIntentFromPatient(ScheduleEventPerActivity.this, patientId, departId));
    }
}

/*
 * Opens the shared schedule detail screen for a patient's overbooking event; only the launch
 * intent is specific to this class.
 */
package com.garronor.privatedoctor.main.activity.event.normal;

import android.content.Context;
import android.content.Intent;

import com.garronor.privatedoctor.activities.schedule.ScheduleDetailActivity;

/**
 * 患者日程（加号）的详情，与日程详情同一界面。
 */
public class ScheduleEventDetailActivity extends ScheduleDetailActivity {

    /**
     * eventId is put as an int, unlike the two long ids, so it must be read back with getIntExtra.
     */
    public static Intent newIntent(Context context, long patientId, long departId, int eventId) {
        return new Intent(context, ScheduleEventDetailActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId)
                .putExtra("eventId", eventId);
    }
}

/*
 * Reuses the schedule operation screen for overbooking events, reporting that event type and
 * titling the screen as edit or add.
 */
package com.garronor.privatedoctor.main.activity.event.overbooking;

import android.os.Bundle;

import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.schedule.ScheduleOperationActivity;

/**
 * 加号：为患者新建或修改一条加号日程（intent参数 patientId、departId，修改时 eventId）。
 */
public class ScheduleEventOverBookingAddActivity extends ScheduleOperationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A positive eventId means an existing event is edited, while a missing one reads as -1
        // and gets the add title; calling this after super.onCreate replaces any title set there.
        setTitle(getIntent().getIntExtra("eventId", -1) > 0 ? R.string.text_overbooking_edit : R.string.text_overbooking_add);
    }

    @Override
    protected int getEventType() {
        // The event type that the base screen works with.
        return BaseScheduleEvent.EVENT_TYPE_OVER_BOOKING;
    }
}

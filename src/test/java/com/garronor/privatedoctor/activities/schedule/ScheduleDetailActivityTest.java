/*
 * Checks ScheduleDetailActivity without a backend: it is built for event id 12, given a
 * ScheduleEvent directly through onLoadScheduleEvent, and its title and reminder rows are read
 * back. A null event then makes the screen finish.
 */
package com.garronor.privatedoctor.activities.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailActivityTest {

    @Test
    public void showsTheScheduleAndClosesWhenItIsGone() {
        Application app = RuntimeEnvironment.getApplication();
        // The schedule calendar opens it for a tapped event of the doctor's own schedule.
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class,
                ScheduleDetailActivity.newIntent(app, 12, -1L)).setup().get();

        // Only id, title and remarks are set; the reminder row is expected to show the no-reminder
        // string.
        ScheduleEvent event = new ScheduleEvent();
        event.setEventId(12);
        event.setEventTitle("复诊");
        event.setRemarks("带上化验单");
        activity.onLoadScheduleEvent(event);
        // Idling the main looper applies any view updates the load posted before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("复诊", ((TextView) activity.findViewById(R.id.tv_schedule_title)).getText().toString());
        assertEquals(app.getString(R.string.schedule_no_remind), ((TextView) activity.findViewById(R.id.tv_remind_time)).getText().toString());

        // A null event, as when the event is gone, makes the activity finish itself.
        activity.onLoadScheduleEvent(null);
        assertTrue(activity.isFinishing());
    }
}

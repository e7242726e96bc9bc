/*
 * Tests the schedule screens against one event saved before each test: the calendar screen's list
 * and add icon, its calendar page for today, a patient's schedule, the event detail, and the
 * over-booking form. The setup logs in, lets the main looper run, then writes the event straight
 * to the event DAO, so the screens read it from the local database. The calendar tests give the
 * screen focus and measure and lay out its window by hand before waiting on a list.
 */
package com.garronor.privatedoctor.main.activity.event;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.landelin.hippo.utils.TimeUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.schedule.ScheduleOperationActivity;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventDetailActivity;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventPerActivity;
import com.garronor.privatedoctor.main.activity.event.overbooking.ScheduleEventOverBookingAddActivity;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ScheduleEventScreensTest {

    private Application app;

    @Before
    public void saveAnEvent() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000923", "secret");
        // Runs the tasks that login posted to the main looper, so they have finished before the
        // event is written.
        ShadowLooper.idleMainLooper();
        ScheduleEvent event = new ScheduleEvent();
        event.setEventId(12);
        event.setPatientId(61L);
        // Today's start plus 30 hours is 06:00 tomorrow, which is still to come whatever time the
        // test runs, and is not on today's page.
        event.setEventDate(TimeUtils.getTodayStartMillis() + 30 * TimeUtils.oneHourMillis);
        event.setEventTitle("复诊");
        event.setDeleted(false);
        ((ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT)).createOrUpdate(event);
    }

    @Test
    public void calendarListsTheComingEventsAndAddsOne() throws Exception {
        // A schedule reminder's notification opens it.
        Activity activity = Robolectric.buildActivity(CalendarScheduleEventActivity.class,
                new Intent(app, CalendarScheduleEventActivity.class)).setup().get();
        // Focus is reported by hand and the decor view is measured and laid out at 480 by 1600
        // pixels. Code that needs the window's size then runs, and the list can come into being.
        activity.onWindowFocusChanged(true);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // The list is looked up inside the wait because it may not exist until after layout. One
        // row is the 06:00-tomorrow event saved by the setup.
        await(() -> activity.findViewById(R.id.lv_schedule) != null
                && ((ListView) activity.findViewById(R.id.lv_schedule)).getAdapter().getCount() == 1);
        // The add icon must start ScheduleOperationActivity.
        activity.findViewById(R.id.actionbar_calendar_schedule_event_add_iv).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleOperationActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void calendarPageListsTodaysEventsOnly() throws Exception {
        // One event at noon today, one on tomorrow's day (its date is the day's start, as the schedule form saves it).
        ScheduleEvent noon = new ScheduleEvent();
        noon.setEventId(13);
        noon.setEventDate(TimeUtils.getTodayStartMillis() + 12 * TimeUtils.oneHourMillis);
        noon.setEventTitle("查房");
        ScheduleEvent tomorrow = new ScheduleEvent();
        tomorrow.setEventId(14);
        tomorrow.setEventDate(TimeUtils.getTodayStartMillis() + TimeUtils.oneDayMillis);
        tomorrow.setEventTitle("手术");
        // Neither event has a patient. Together with the setup's event, the database holds three
        // events over two days: noon today, then 06:00 tomorrow and tomorrow's start.
        for (ScheduleEvent event : new ScheduleEvent[]{noon, tomorrow}) {
            event.setDeleted(false);
            ((ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT)).createOrUpdate(event);
        }
        Activity activity = Robolectric.buildActivity(CalendarScheduleEventActivity.class,
                new Intent(app, CalendarScheduleEventActivity.class)).setup().get();
        activity.onWindowFocusChanged(true);
        // The calendar tab is selected before layout, so its page is the one that gets measured.
        activity.findViewById(R.id.actionbar_calendar_schedule_event_tab_rg_calendar_rbtn).performClick();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // The calendar page opens on today.
        await(() -> activity.findViewById(R.id.schedule_event_calendar_fragment_lv) != null
                && ((ListView) activity.findViewById(R.id.schedule_event_calendar_fragment_lv)).getAdapter().getCount() > 0);
        // Only the noon event falls on today. Tomorrow's two events, the setup's 06:00 one and the
        // day-start one, are left out, which gives exactly one row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.schedule_event_calendar_fragment_lv)).getAdapter().getCount());
    }

    @Test
    public void patientsScheduleListsItsEventsAndOpensTheAddForm() throws Exception {
        // The patient chat's "schedule" item opens it.
        Activity activity = Robolectric.buildActivity(ScheduleEventPerActivity.class,
                ScheduleEventPerActivity.newIntent(app, 61L, -1L)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_schedule);
        // The one row is the setup's event, which belongs to patient 61.
        await(() -> list.getAdapter().getCount() == 1);
        // The menu's add item must pass patient 61 on to the add form under the extra patientId.
        shadowOf(activity).clickMenuItem(R.id.menu_schedule_add);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleOperationActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(61L, add.getLongExtra("patientId", 0));
    }

    @Test
    public void eventDetailShowsTheEvent() throws Exception {
        // Patient 61 and event id 12 name the event saved in the setup.
        Activity activity = Robolectric.buildActivity(ScheduleEventDetailActivity.class,
                ScheduleEventDetailActivity.newIntent(app, 61L, -1L, 12)).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_schedule_title);
        // The title is awaited because the detail is filled after setup.
        await(() -> "复诊".equals(title.getText().toString()));
    }

    @Test
    public void overBookingIsSavedForThePatient() throws Exception {
        // The patient chat's "over-booking" item opens it for the patient.
        Activity activity = Robolectric.buildActivity(ScheduleEventOverBookingAddActivity.class,
                new Intent(app, ScheduleEventOverBookingAddActivity.class).putExtra("patientId", 61L)).setup().get();
        // Opened with a patientId, the form's title is the over-booking add string.
        assertEquals(app.getString(R.string.text_overbooking_add), activity.getTitle().toString());
        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("加号");
        // Saving with only a title filled in closes the form with RESULT_OK when done, so the test
        // waits on isFinishing.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

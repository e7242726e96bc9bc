/*
 * Runs schedule events through the TestBackend and back over the app's channel, then checks the
 * local database, the alarm manager and the notification manager. add fills
 * ScheduleOperationActivity for a patient's event: the title, a date so many days ahead through
 * the date picker, the reminder choice at list position 1 when asked, then saves and waits for the
 * form to finish. The first test stores two events, checks the single alarm set for the reminded
 * one, deletes the other and fires the alarm to see the notification. The second adds a department
 * event and checks it in its DAO and on the department calendar. Each test makes its setup posts
 * and only then calls TestBackend.connect.
 */
package com.garronor.privatedoctor.activities.schedule;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;

import java.util.Calendar;
import java.util.List;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Schedule events written through the stand-in come back on the channel: stored, alarmed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ScheduleEventBackendTest {

    /**
     * Robolectric's application, used for intents and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Adds an event for the patient on the day so many days ahead, reminded that morning at 8 when asked. */
    private void add(long patientId, String title, int daysAhead, boolean remind) throws Exception {
        Activity activity = Robolectric.buildActivity(ScheduleOperationActivity.class,
                ScheduleOperationActivity.newIntentFromPatient(app, patientId, -1L)).setup().get();
        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText(title);
        activity.findViewById(R.id.ll_date).performClick();
        // The target day is today plus daysAhead in the default time zone; Calendar's zero-based
        // month matches what updateDate takes.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the picker's button posted, so the date is set before the reminder or
        // save is clicked.
        ShadowLooper.idleMainLooper();
        if (remind) {
            activity.findViewById(R.id.ll_remind_time).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        }
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
    }

    /**
     * stored reads every row in the local event table through the EVENT DAO.
     */
    private static List<ScheduleEvent> stored() throws Exception {
        return ((ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT)).queryForAll();
    }

    @Test
    public void twoEventsAreStoredOneIsDeletedAndTheOtherAlerts() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000222", "secret");
        long patientId = ChatTests.addPatient(login, "13900000223");
        ChatTests.post(login, "patient/" + patientId + "/info", new FormBody.Builder().add("name", "王芳").build());
        TestBackend.connect(app);

        add(patientId, "复诊", 1, true);
        add(patientId, "手术", 2, false);
        // Events reach the local table only after coming back over the channel, so the count is
        // awaited.
        await(() -> stored().size() == 2);
        // The reminder of the first is set for 8 in the morning of its day.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Only the first event asked for a reminder, so exactly one alarm is scheduled.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Expected trigger: tomorrow at 08:00:00.000 local time; an event added for the 15th
        // alarms at 08:00 on the 15th.
        Calendar eight = Calendar.getInstance();
        eight.add(Calendar.DATE, 1);
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        eight.set(Calendar.SECOND, 0);
        eight.set(Calendar.MILLISECOND, 0);
        assertEquals(eight.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // The operation itself deletes the second.
        int second = stored().get(0).getEventTitle().equals("手术") ? stored().get(0).getEventId() : stored().get(1).getEventId();
        // The line above picks the second event's id whichever row holds it; opening the form with
        // that id is edit mode, where the delete action is shown.
        Activity edit = Robolectric.buildActivity(ScheduleOperationActivity.class, ScheduleOperationActivity.newIntent(app, second, -1L)).setup().get();
        edit.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is done once the row is gone and the form has closed.
        await(() -> stored().size() == 1 && edit.isFinishing());
        assertEquals("复诊", stored().get(0).getEventTitle());

        // At 8 the first one's reminder is shown, named for the patient.
        app.sendBroadcast(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size() == 1);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification title joins the patient name posted earlier and the event title with a
        // colon.
        assertEquals("王芳: 复诊", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void departmentEventReachesTheDepartmentsCalendar() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000224", "secret");
        // This post ties the logged-in doctor to department 7 before the channel connects.
        ChatTests.post(login, "depart/7/doctor", new FormBody.Builder().build());
        TestBackend.connect(app);
        // The department calendar's add button.
        Activity activity = Robolectric.buildActivity(ScheduleOperationActivity.class, ScheduleOperationActivity.newIntent(app, 7L)).setup().get();
        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("科室例会");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Department events go to their own table, read through the DAO keyed by
        // DepartScheduleEvent.
        await(() -> DatabaseHelper.getXDao(DepartScheduleEvent.class).queryForAll().size() == 1);
        // The department's calendar (its id is the one the channel's init gave).
        Activity calendar = Robolectric.buildActivity(CalendarScheduleEventActivity.class,
                new Intent(app, CalendarScheduleEventActivity.class).setData(Uri.parse("xr://depart.event"))).setup().get();
        calendar.onWindowFocusChanged(true);
        // The list view may not exist yet, so the wait checks for null before counting its rows.
        await(() -> calendar.findViewById(R.id.lv_schedule) != null
                && ((ListView) calendar.findViewById(R.id.lv_schedule)).getAdapter().getCount() == 1);
    }
}

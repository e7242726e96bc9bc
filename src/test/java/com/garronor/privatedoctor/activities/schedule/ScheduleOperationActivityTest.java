/*
 * Tests ScheduleOperationActivity, the form that creates and edits schedule events, against the
 * TestBackend: the empty-title check, the stored offset of the day-before reminder, a reminder
 * turned off while editing, and an exact time on a day picked in the calendar. Events the form
 * saves are read back from the local table through the EVENT DAO and compared in milliseconds. The
 * last test drives the calendar's month view through cell, which walks the view tree for a
 * TextView whose text, with any dot mark removed, equals the wanted label.
 */
package com.garronor.privatedoctor.activities.schedule;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;
import com.landelin.hippo.utils.TimeUtils;

import java.util.Calendar;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ScheduleOperationActivityTest {

    @Test
    public void newScheduleNeedsATitleAndClosesWithOkOnceSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000912", "secret");
        // The schedule calendar's add button opens it for the doctor's own schedule.
        ScheduleOperationActivity activity = Robolectric.buildActivity(ScheduleOperationActivity.class,
                ScheduleOperationActivity.newIntent(app, -1L)).setup().get();
        // A new event has no delete action, and the doctor row stays hidden for the doctor's own
        // schedule.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_doctor_with_divider).getVisibility());

        // With an empty title the save is refused with a toast and the form stays open.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.schedule_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("科室例会");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
        // Once saved, the form closes with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theDayBeforeReminderReachesTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000913", "secret");
        TestBackend.connect(app);
        long patient = ChatTests.addPatient(login, "13900000913");
        ScheduleOperationActivity activity = Robolectric.buildActivity(ScheduleOperationActivity.class,
                ScheduleOperationActivity.newIntentFromPatient(app, patient, -1L)).setup().get();
        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("复诊");
        // 前一天8点提醒: 16 hours before the event's day begins.
        activity.findViewById(R.id.ll_remind_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Position 2 of the reminder list is the day-before choice checked below.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);

        ScheduleEventDao events = DatabaseHelper.getXDao(DaoAlias.EVENT);
        await(() -> !events.queryForAll().isEmpty());
        ScheduleEvent event = events.queryForAll().get(0);
        // The alert is 16 hours, 57,600,000 ms, before the event date: an event at 00:00 of a day
        // alerts at 08:00 the day before.
        assertEquals(event.getEventDate() - 16 * 3600 * 1000L, event.getAlertDate());
    }

    @Test
    public void aReminderTurnedOffIsGoneOnceSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000914", "secret");
        TestBackend.connect(app);
        // The date is two days ahead, and the alert posted with it is 16 hours earlier, the same
        // offset as the day-before choice.
        long day = System.currentTimeMillis() + 48 * 3600 * 1000L;
        ChatTests.post(login, "event/new", new FormBody.Builder().add("title", "复诊").add("date", String.valueOf(day))
                .add("timeType", "1").add("eventType", "1").add("alertDate", String.valueOf(day - 16 * 3600 * 1000L)).build());
        ScheduleEventDao events = DatabaseHelper.getXDao(DaoAlias.EVENT);
        await(() -> !events.queryForAll().isEmpty());
        int id = events.queryForAll().get(0).getEventId();
        // The detail's 编辑 opens it for the event; 不提醒 is the first choice.
        ScheduleOperationActivity activity = Robolectric.buildActivity(ScheduleOperationActivity.class,
                ScheduleOperationActivity.newIntent(app, id, -1L)).setup().get();
        // The form fills from the stored event asynchronously; waiting for the title makes the
        // reminder change act on the loaded event.
        await(() -> ((EditText) activity.findViewById(R.id.et_schedule_title)).length() > 0);
        activity.findViewById(R.id.ll_remind_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
        // A reminder turned off is stored as an alert date of zero or less, checked on the same
        // id.
        await(() -> events.queryForId(id).getAlertDate() <= 0);
    }

    @Test
    public void anExactTimeOnTheCalendarsDayIsListedThen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000915", "secret");
        TestBackend.connect(app);
        // The 工作站's 日程 opens the calendar; on its 日历 page the day after tomorrow is picked, then 添加.
        ActivityController<CalendarScheduleEventActivity> calendar = Robolectric.buildActivity(CalendarScheduleEventActivity.class,
                new Intent(app, CalendarScheduleEventActivity.class)).setup();
        calendar.get().onWindowFocusChanged(true);
        calendar.get().findViewById(R.id.actionbar_calendar_schedule_event_tab_rg_calendar_rbtn).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        View month = calendar.get().findViewById(R.id.schedule_event_calendar_fragment_cv);
        // A day two days ahead that falls on the 1st or 2nd lies in the next month, so the month
        // view is moved on first with its ">" cell; from the 30th of a 31-day month the target is
        // the 1st.
        if (day.get(Calendar.DAY_OF_MONTH) <= 2) {
            cell(month, ">").performClick();
        }
        cell(month, String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        calendar.get().findViewById(R.id.actionbar_calendar_schedule_event_add_iv).performClick();
        ScheduleOperationActivity activity = Robolectric.buildActivity(ScheduleOperationActivity.class,
                shadowOf(calendar.get()).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("手术");
        // 时间 → 具体时间 → 15:30 确定
        activity.findViewById(R.id.ll_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Item 3 of the time list opens the time dialog; idling lets it show before its picker is
        // looked up.
        ShadowLooper.idleMainLooper();
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.tp_time_picker);
        picker.setHour(15);
        picker.setMinute(30);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The chosen time shows on the form as hours and minutes.
        assertEquals("15:30", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);

        ScheduleEventDao events = DatabaseHelper.getXDao(DaoAlias.EVENT);
        await(() -> !events.queryForAll().isEmpty());
        // Expected date: start of the picked day plus 15 hours and 30 minutes, that is 55,800,000
        // ms after midnight.
        assertEquals(TimeUtils.getOneDayStartMillis(day.getTimeInMillis()) + 15 * TimeUtils.oneHourMillis + 30 * 60 * 1000L, events.queryForAll().get(0).getEventDate());
        // Back on the calendar, the day lists it at its time.
        calendar.pause().resume();
        ListView list = (ListView) calendar.get().findViewById(R.id.schedule_event_calendar_fragment_lv);
        await(() -> list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so the list needs no layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(TimeUtils.millisToStringDate(day.getTimeInMillis(), "yyyy-MM-dd") + " 15:30",
                ((TextView) row.findViewById(R.id.schedule_event_item_date_tv)).getText().toString());
    }

    /** The calendar's cell that reads the text (a day may carry its mark). */
    private static TextView cell(View view, String text) {
        // Depth-first search in child order, returning the first match or null when no view in the
        // tree matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Dots are stripped because a day that carries events shows a mark next to its number.
        return view instanceof TextView && ((TextView) view).getText().toString().replace("•", "").equals(text) ? (TextView) view : null;
    }
}

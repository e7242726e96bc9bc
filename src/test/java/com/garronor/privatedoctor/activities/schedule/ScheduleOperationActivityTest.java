package com.garronor.privatedoctor.activities.schedule;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_doctor_with_divider).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.schedule_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("科室例会");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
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
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);

        ScheduleEventDao events = DatabaseHelper.getXDao(DaoAlias.EVENT);
        await(() -> !events.queryForAll().isEmpty());
        ScheduleEvent event = events.queryForAll().get(0);
        assertEquals(event.getEventDate() - 16 * 3600 * 1000L, event.getAlertDate());
    }

    @Test
    public void aReminderTurnedOffIsGoneOnceSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000914", "secret");
        TestBackend.connect(app);
        long day = System.currentTimeMillis() + 48 * 3600 * 1000L;
        ChatTests.post(login, "event/new", new FormBody.Builder().add("title", "复诊").add("date", String.valueOf(day))
                .add("timeType", "1").add("eventType", "1").add("alertDate", String.valueOf(day - 16 * 3600 * 1000L)).build());
        ScheduleEventDao events = DatabaseHelper.getXDao(DaoAlias.EVENT);
        await(() -> !events.queryForAll().isEmpty());
        int id = events.queryForAll().get(0).getEventId();
        // The detail's 编辑 opens it for the event; 不提醒 is the first choice.
        ScheduleOperationActivity activity = Robolectric.buildActivity(ScheduleOperationActivity.class,
                ScheduleOperationActivity.newIntent(app, id, -1L)).setup().get();
        await(() -> ((EditText) activity.findViewById(R.id.et_schedule_title)).length() > 0);
        activity.findViewById(R.id.ll_remind_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
        await(() -> events.queryForId(id).getAlertDate() <= 0);
    }
}

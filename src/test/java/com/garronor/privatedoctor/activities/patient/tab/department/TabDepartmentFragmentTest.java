/*
 * Robolectric tests of TabDepartmentFragment. Each test calls TestBackend.start(), logs a doctor
 * in by phone and sets up department 8 with ChatTests.post calls. It then calls
 * TestBackend.connect so the app's channel receives that state. The fragment is hosted alone in a
 * bare FragmentActivity, or reached through MainActivity's tabs, and every check polls with
 * ChatTests.await because the data reaches the views asynchronously. Row lookups and the
 * accept-and-ignore scenario come from TabPatientFragmentTest's shown and acceptOneAndIgnoreTwo,
 * so changing those helpers changes these tests too.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.patient.tab.patient.TabPatientFragmentTest;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;

import java.util.ArrayList;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The department tab: its header's mute box (静音) and shortcuts, and its sessions' request entry and rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TabDepartmentFragmentTest {

    /**
     * The department and its approval preference are posted before connect, so the channel's first
     * data already has department 8 needing approval. The three follow requests are posted after
     * connect, while the app listens. Passing 8 makes the shared helper open this department's
     * request list, not the -1 list the patient tab uses.
     */
    @Test
    public void theRequestEntryFollowsAcceptAndIgnore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000971", "secret");
        // The doctor heads department 8, which needs approval (需要审核): three patients who follow it ask to be taken on.
        ChatTests.post(login, "depart/8/doctor", new FormBody.Builder().build());
        ChatTests.post(login, "account/preference", new FormBody.Builder().add("departId", "8").add("needApprove", "true").build());
        TestBackend.connect(app);
        for (String phone : new String[]{"13900000971", "13900000972", "13900000973"}) {
            // wechatPatient returns the new patient's id, which the follow route below needs in
            // its path.
            long id = ChatTests.wechatPatient(login, phone);
            // The form adds an illness description ("头痛三天") along with the department, the fields
            // a request carries.
            ChatTests.post(login, "from/patient/" + id + "/depart", new FormBody.Builder().add("departId", "8").add("病情描述", "头痛三天").build());
        }
        TabPatientFragmentTest.acceptOneAndIgnoreTwo(app, new TabDepartmentFragment(), 8);
    }

    /**
     * Tapping the box opens an AlertDialog. The negative button must leave the box unchecked, and
     * the positive one must check it. Each outcome is polled with await, since the box may change
     * only after the dialog's work completes.
     */
    @Test
    public void theMuteBoxFollowsTheDepartmentsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000974", "secret");
        ChatTests.post(login, "depart/8/doctor", new FormBody.Builder().build());
        TestBackend.connect(app);
        CheckBox mute = muteBox();
        mute.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !mute.isChecked());
        mute.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> mute.isChecked());

        // A new tab reads the department the stand-in pushed back: still muted; a tap turns push on again.
        CheckBox again = muteBox();
        // muteBox builds a second host, so this checked state comes from the department data the
        // app now holds, not from the first box's own view state.
        await(() -> again.isChecked());
        again.performClick();
        await(() -> !again.isChecked());
    }

    /**
     * The logged-in doctor is only a member of department 8, which another doctor heads. The
     * patient writes to the department, and the head replies from his own login. The member's row
     * must show the reply as the last message, not the patient's earlier text.
     */
    @Test
    public void aPatientsRowShowsTheLastMessageACrewMembersReplyToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000975", "secret");
        // The head of department 8, with the logged-in doctor in it, answers his WeChat patient who writes to it, from his own app.
        LoginResponse head = ChatTests.doctor("13800000976", "李主任");
        // doctorIds adds the logged-in doctor to the department, which is what puts the
        // department's sessions on his tab.
        ChatTests.post(head, "depart/8/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        long id = ChatTests.wechatPatient(head, "13900000975");
        ChatTests.post(head, "from/patient/" + id + "/depart", new FormBody.Builder().add("departId", "8").build());
        ChatTests.post(head, "from/patient/" + id + "/chat", new FormBody.Builder().add("departId", "8").add("typ", "0").add("guid", "g975").add("content", "头晕两天").build());
        // The short sleep gives the reply a later creation time than the patient's message, so the
        // two don't share a timestamp and "last" is well defined.
        Thread.sleep(5);
        // A reply to the patient's chat with departId as a query parameter, sent as the department
        // head.
        ChatTests.post(head, "patient/" + id + "/chat?departId=8", new FormBody.Builder().add("typ", "0").add("guid", "g976").add("content", "量一下血压").build());
        // The app's channel opens after: its init gives both messages.
        TestBackend.connect(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_sessions);
        await(() -> TabPatientFragmentTest.shown(list, "量一下血压"));
        // Checked after the await, so the list is already laid out with the reply's row; the
        // earlier message must not appear in any row.
        assertFalse(TabPatientFragmentTest.shown(list, "头晕两天"));
    }

    /**
     * The event is dated one hour ahead (3600 * 1000 ms past now), so it is still upcoming when
     * the calendar loads.
     */
    @Test
    public void theScheduleShortcutOpensTheDepartmentsCalendarWithACrewMembersEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000977", "secret");
        // The head of department 8, with the logged-in doctor in it, adds a department event from his own app.
        LoginResponse head = ChatTests.doctor("13800000978", "李主任");
        ChatTests.post(head, "depart/8/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        ChatTests.post(head, "event/new?departId=8", new FormBody.Builder().add("title", "科室例会")
                .add("date", String.valueOf(System.currentTimeMillis() + 3600 * 1000L)).add("timeType", "1").add("eventType", "1").build());
        TestBackend.connect(app);
        // The main screen's 患者 → 科室患者, whose header lays out the shortcuts the app's config gives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_main_patient_dept is looked up only after the patient tab is opened, so the await
        // polls until it exists before it is clicked.
        main.findViewById(R.id.rb_main_patient).performClick();
        await(() -> main.findViewById(R.id.rb_main_patient_dept) != null);
        main.findViewById(R.id.rb_main_patient_dept).performClick();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found on each pass. The poll ends as soon as any view shows
        // the shortcut's text.
        await(() -> {
            main.getWindow().getDecorView().findViewsWithText(found, "科室日程", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View cell = found.get(0);
        // Climbs from the matched text view to the ancestor that is a direct child of
        // rv_navigation, the whole cell that the grid's click applies to.
        while (((View) cell.getParent()).getId() != R.id.rv_navigation) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent calendar;
        // Other activities may have been started before the shortcut's, so intents with no data
        // are skipped until the one with a URI turns up.
        do {
            calendar = shadowOf(main).getNextStartedActivity();
        } while (calendar.getData() == null);
        assertEquals("xr://depart.event", calendar.getDataString());
        // The intent names only a URI. setClass binds it to CalendarScheduleEventActivity so
        // Robolectric can build that screen directly.
        Activity activity = Robolectric.buildActivity(CalendarScheduleEventActivity.class, calendar.setClass(app, CalendarScheduleEventActivity.class)).setup().get();
        // Window focus is delivered by hand before the list is polled.
        activity.onWindowFocusChanged(true);
        // Exactly one entry: the head's event for department 8, seen by a member of it.
        await(() -> activity.findViewById(R.id.lv_schedule) != null && ((ListView) activity.findViewById(R.id.lv_schedule)).getAdapter().getCount() == 1);
    }

    /** The mute box of a new department tab, once its header shows the department. */
    private static CheckBox muteBox() throws Exception {
        // Each call builds its own host, so every box returned belongs to a fresh tab.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_sessions);
        // Both conditions are polled together, so the box is returned only once a row showing "人"
        // is laid out in the list.
        await(() -> TabPatientFragmentTest.shown(list, "人") && host.findViewById(R.id.cb_mute) != null);
        return (CheckBox) host.findViewById(R.id.cb_mute);
    }
}

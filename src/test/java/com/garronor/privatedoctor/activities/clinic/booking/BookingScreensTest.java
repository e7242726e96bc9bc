/*
 * Exercises the booking screens: the manager list built from BookingManagerData, the detail of one
 * schedule, and the patient chooser that leads to a group chat. SCHEDULE is one JSON schedule, id
 * 21 of clinic 5, with two bookings. Most tests parse it with Gson and hand it to an activity
 * callback instead of waiting for a request. The find method walks the content view to reach the
 * RecyclerView without an id. The chooser is built from the intent the detail started, so extras
 * pass from the detail to the chooser to the chat.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garronor.doctor.provider.dal.pojo.clinic.BookingManagerData;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.MultiPatientChatActivity;
import com.garronor.privatedoctor.activities.clinic.ClinicSchedulesActivity;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookingScreensTest {

    /**
     * Booking 1 (patient 61) is a Weixin patient and is cancelable; booking 2 (patient 62) has
     * isWeixin false, so 61 is the only id expected in the chat intent.
     */
    private static final String SCHEDULE = "{\"id\":21,\"clinicId\":5,\"partOfDay\":1,\"day\":1700000000000,\"booking\":["
            + "{\"id\":1,\"patientId\":61,\"patientName\":\"王芳\",\"bookingStatus\":1,\"startTime\":1700000000000,\"cancelable\":true,\"isWeixin\":true},"
            + "{\"id\":2,\"patientId\":62,\"patientName\":\"李雷\",\"bookingStatus\":2,\"startTime\":1700000000000,\"isWeixin\":false}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheSchedulesAndOpensOnesBookings() {
        Clinic clinic = new Clinic();
        clinic.setId(5L);
        clinic.setTyp(1);
        // The month booking settings open it for their clinic.
        BookingManagerActivity activity = Robolectric.buildActivity(BookingManagerActivity.class,
                BookingManagerActivity.newInstance(app, clinic)).setup().get();
        BookingManagerData data = new Gson().fromJson("{\"bookings\":[],\"schedules\":[" + SCHEDULE + "]}", BookingManagerData.class);
        // Feeds the parsed data to the callback directly, so the list holds schedule 21 without a
        // request.
        activity.onQuerySchedule(data);

        RecyclerView list = find((ViewGroup) activity.findViewById(android.R.id.content));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Clicking the last laid-out child starts BookingDetailActivity with the schedule's id 21
        // as EXTRA_SCHEDULE_ID.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21L, next.getLongExtra("EXTRA_SCHEDULE_ID", 0));

        // The create view leads to ClinicSchedulesActivity, where schedules are edited.
        activity.findViewById(R.id.layout_create).performClick();
        assertEquals(ClinicSchedulesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherClinicsKeptBookingsAreNotShown() throws Exception {
        // The manager last showed clinic 5's schedule; it opens for clinic 6, whose request fails.
        Preferences.APPOINT_MANAGER.setSync(new Gson().fromJson("{\"clinicId\":5,\"bookings\":[],\"schedules\":[" + SCHEDULE + "]}", BookingManagerData.class));
        Clinic clinic = new Clinic();
        clinic.setId(6L);
        BookingManagerActivity activity = Robolectric.buildActivity(BookingManagerActivity.class,
                BookingManagerActivity.newInstance(app, clinic)).setup().get();
        // A read queued after the manager's own is answered after it.
        boolean[] read = new boolean[1];
        // Preferences reads are answered in the order they were queued, so once this callback has
        // run, the manager's earlier read has been handled too.
        Preferences.APPOINT_MANAGER.get(kept -> read[0] = true);
        await(() -> read[0]);
        // The adapter is empty: clinic 5's kept schedule is not shown for clinic 6.
        assertEquals(0, find((ViewGroup) activity.findViewById(android.R.id.content)).getAdapter().getItemCount());
    }

    @Test
    public void detailLetsTheDoctorWriteToTheChosenWeixinPatients() {
        BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class,
                BookingDetailActivity.newIntent(app, 21L)).setup().get();
        detail.onRequestAppointDetail(new Gson().fromJson(SCHEDULE, ClinicSchedule.class));
        // With these bookings, one of which is cancelable, the cancel-all view is enabled.
        assertTrue(detail.findViewById(R.id.tv_cancel_all_appoint).isEnabled());

        detail.findViewById(R.id.tv_send_message).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(BookingChoosePatientActivity.class, choose).setup().get();
        Button next = (Button) chooser.findViewById(R.id.btn_next);
        // Nothing is chosen when the chooser opens, so the next button starts out disabled.
        assertFalse(next.isEnabled());
        chooser.findViewById(R.id.rb_select_all).performClick();
        // Select-all picks only the Weixin patient, so the label is booking_next_step formatted
        // with a count of 1.
        assertEquals(app.getString(R.string.booking_next_step, 1), next.getText().toString());

        next.performClick();
        Intent chat = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MultiPatientChatActivity.class.getName(), chat.getComponent().getClassName());
        // Patient 61 is the only id handed to MultiPatientChatActivity, and the chooser finishes
        // after starting it.
        assertArrayEquals(new long[]{61L}, chat.getLongArrayExtra("EXTRA_IDS"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aTapOnAPatientsRowChoosesHim() {
        BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class,
                BookingDetailActivity.newIntent(app, 21L)).setup().get();
        detail.onRequestAppointDetail(new Gson().fromJson(SCHEDULE, ClinicSchedule.class));
        detail.findViewById(R.id.tv_send_message).performClick();
        Activity chooser = Robolectric.buildActivity(BookingChoosePatientActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View list = chooser.findViewById(R.id.elv_patients);
        // Exact 720 by 1200 specs give the list a real size, so its rows get positions for the
        // touch below.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        // The finger lands on the radio of the group's first row (王芳) and lifts there.
        View row = ((ViewGroup) list).getChildAt(1);
        // The touch lands at the row's top plus half the radio's bottom edge, a point level with
        // the radio inside that row.
        float y = row.getTop() + row.findViewById(R.id.rb_patient).getBottom() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40, y, 0));
        // Idling for a second lets the click handling that the list posts after ACTION_UP run
        // before the button text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.booking_next_step, 1), ((Button) chooser.findViewById(R.id.btn_next)).getText().toString());
    }

    /**
     * Depth-first search that returns the first RecyclerView it meets, or null if the group holds
     * none; a nested group is searched fully before its later siblings.
     */
    private static RecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            RecyclerView found = child instanceof RecyclerView ? (RecyclerView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

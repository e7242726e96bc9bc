/*
 * Drives the clinic screens end to end against TestBackend under Robolectric. Before each test,
 * setup logs a doctor in and posts one clinic for them. Each test then builds real activities from
 * the intents the previous screen started, clicks through them, and waits for what lists, the
 * drawn week or toasts end up showing. Private helpers search view trees by exact text, collect
 * the texts the schedule view draws, or find the first list or web view. They lay lists out first
 * because a RecyclerView has no rows until it is measured and laid out. Two tests exercise
 * ClinicScheduleView alone, without the backend.
 */
package com.garronor.privatedoctor.activities.clinic;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.view.worksite.ProfileClinicItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.clinic.booking.BookingChoosePatientActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;
import com.garronor.privatedoctor.activities.clinic.booking.BookingDetailActivity;
import com.garronor.privatedoctor.activities.clinic.booking.BookingManagerActivity;
import com.garronor.privatedoctor.activities.worksite.WorkSiteFragment;
import com.garronor.privatedoctor.view.ClinicScheduleView;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import localbackend.TestBackend;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A clinic that the stand-in gives the doctor: its weekly plan, and the bookings of its schedules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ClinicBackendTest {

    /**
     * Every test uses this one application context to log in, connect, build intents and read
     * string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set anew before each test. The posts below are sent with this login, and its doctor's login
     * id forms the support paths.
     */
    private LoginResponse login;

    /**
     * Runs before each test, so every test starts from a freshly started backend and a logged-in,
     * connected doctor with one posted clinic.
     */
    @Before
    public void clinic() throws Exception {
        TestBackend.start();
        login = TestBackend.login(app, "13800000221", "secret");
        TestBackend.connect(app);
        ChatTests.post(login, "from/support/" + login.getDoctor().getLoginId() + "/clinic",
                new FormBody.Builder().add("name", "仁济门诊").add("address", "门诊楼三层").build());
        // Waits until the posted clinic has reached the local ClinicDao table, so the work site
        // and clinic queries find it. The check is for exactly one row, so a second clinic row
        // would not satisfy it.
        await(() -> ((ClinicDao) DatabaseHelper.getXDao(DaoAlias.CLINIC)).queryForAll().size() == 1);
    }

    /** The work site tab, its rows laid out; gives the host. */
    private static FragmentActivity workSite() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views already sit under
        // android.R.id.content when the host is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkSiteFragment()).commitNow();
        return host;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text. Returns
     * null when none matches, so callers can await it or compare it with null.
     */
    private static View shown(View view, String text) {
        if (view instanceof RecyclerView) {
            // Each list met on the way gets a fixed 480 by 4000 layout before its children are
            // read, since a RecyclerView creates no rows until measured and laid out.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 4000);
        }
        // Whole-text equality, not contains: this is what lets the booking test tell "首诊  女" from
        // "首诊  ".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The loop condition rejects views that are not groups, so leaves end the recursion with
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the clinic card's week draws (its cells' texts). */
    private static String week(View view) throws Exception {
        // Only a ClinicScheduleView is drawn, given the same 480 by 200 size the drawing tests
        // below use.
        if (view instanceof ClinicScheduleView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 200);
            Canvas canvas = new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888));
            // Robolectric's legacy canvas keeps the texts drawn on it; the view draws its cells in onDraw.
            Method onDraw = View.class.getDeclaredMethod("onDraw", Canvas.class);
            onDraw.setAccessible(true);
            onDraw.invoke(view, canvas);
            // The drawn texts in drawing order, each followed by a space, so callers check them
            // with contains.
            String texts = "";
            for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
                texts += shadowOf(canvas).getDrawnTextEvent(i).text + " ";
            }
            return texts;
        }
        String drawn = "";
        // Unlike shown, this walks every child and joins all results, so a tree holding no
        // schedule view yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            drawn += week(((ViewGroup) view).getChildAt(i));
        }
        return drawn;
    }

    @Test
    public void aPartlyFilledWeekStillDrawsItsDividers() {
        ClinicScheduleView view = new ClinicScheduleView(app);
        ArrayList<ProfileClinicItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(new ProfileClinicItem("上午"));
        }
        // Ten cells in eight columns: two rows, the second partly filled.
        view.setScheduleItems(items);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 200);
        final int[] lines = {0};
        view.draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] pts, int offset, int count, Paint paint) {
                // Each line takes four floats (start x, start y, end x, end y), so count divided
                // by 4 is the number of lines in this call; a count of 48 adds 12.
                lines[0] += count / 4;
            }
        });
        // Its 3 row lines and 9 column lines are drawn.
        assertTrue(lines[0] >= 3 + 9);
    }

    @Test
    public void aNewWeekOfTheSameSizeIsDrawnAgain() {
        ClinicScheduleView view = new ClinicScheduleView(app);
        ArrayList<ProfileClinicItem> items = new ArrayList<>();
        items.add(new ProfileClinicItem("上午"));
        view.setScheduleItems(items);
        // Clears the flag the first set left behind, so the assertion sees only the second call.
        // The list size stays at one and only the cell text changes.
        shadowOf(view).clearWasInvalidated();
        ArrayList<ProfileClinicItem> next = new ArrayList<>();
        next.add(new ProfileClinicItem("坐诊"));
        view.setScheduleItems(next);
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void weeklyPlanIsSavedAndTheWorkSitesWeekShowsIt() throws Exception {
        FragmentActivity host = workSite();
        View root = host.findViewById(android.R.id.content);
        await(() -> shown(root, "仁济门诊") != null);
        // Before any plan is saved, the week shows its "本周" label and no "坐诊" cell.
        assertTrue(week(root).contains("本周") && !week(root).contains("坐诊"));
        // The clinic's card opens its plan, week first.
        ((View) shown(root, "仁济门诊").getParent().getParent()).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        ClinicActivity clinic = Robolectric.buildActivity(ClinicActivity.class, opened).setup().get();
        // The week cell opens a choice dialog, whose item at position 1 is picked; the action bar
        // option then saves the plan.
        clinic.findViewById(R.id.clinic_week_11).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        clinic.findViewById(R.id.tv_actionbar_opt).performClick();
        // The save_success toast is taken as the sign that the plan was stored.
        await(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        // The work site opened again asks for the clinics anew: the week shows Monday morning's clinic.
        View again = workSite().findViewById(android.R.id.content);
        // A newly built work site queries the clinics again, so the saved plan must appear without
        // reusing the first fragment.
        await(() -> week(again).contains("坐诊"));
    }

    @Test
    public void weeklyBookingTakesTwoPatientsAndTheDoctorCancelsOne() throws Exception {
        // A weekly plan for tomorrow morning, as the week tab saves it.
        Clinic clinic = ((ClinicDao) DatabaseHelper.getXDao(DaoAlias.CLINIC)).queryForAll().get(0);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 below gives Sunday 0 through Saturday
        // 6; a Wednesday tomorrow (4) is sent as day 3.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ChatTests.post(login, "clinic/plan", RequestBody.create(MediaType.parse("application/json"), "{\"clinicId\":" + clinic.getId()
                + ",\"clinicPlan\":[{\"typ\":0,\"day\":" + (tomorrow.get(Calendar.DAY_OF_WEEK) - 1) + ",\"partOfDay\":1,\"serviceType\":\"专家\"}]}"));
        // The week tab's online booking lists the plan's weekly setting; the doctor opens bookings (ten numbers) for tomorrow.
        Activity weekly = Robolectric.buildActivity(ClinicScheduleWeeklyActivity.class, ClinicScheduleWeeklyActivity.newIntent(app, clinic)).setup().get();
        // list returns the first RecyclerView under the content view, so this relies on the
        // booking list coming first in the layout.
        RecyclerView settings = list(weekly);
        // A single row: the weekly setting built from the posted plan.
        await(() -> layout(settings).getChildCount() == 1);
        settings.getChildAt(0).performClick();
        Activity setting = Robolectric.buildActivity(ClinicBookingWeeklySettingActivity.class, shadowOf(weekly).getNextStartedActivity()).setup().get();
        // Turns bookings on and picks layout_1 before saving. The wait on isFinishing holds until
        // the setting screen closes itself.
        setting.findViewById(R.id.sw_clinic_open).performClick();
        setting.findViewById(R.id.layout_1).performClick();
        shadowOf(setting).clickMenuItem(R.id.menu_save);
        await(setting::isFinishing);

        // The list now holds tomorrow's schedule under the setting; two patients book it.
        Activity again = Robolectric.buildActivity(ClinicScheduleWeeklyActivity.class, ClinicScheduleWeeklyActivity.newIntent(app, clinic)).setup().get();
        RecyclerView schedules = list(again);
        // Two rows now: the setting at position 0 and tomorrow's schedule at 1. Clicking the
        // schedule row starts an intent carrying it under EXTRA_SCHEDULE.
        await(() -> layout(schedules).getChildCount() == 2);
        schedules.getChildAt(1).performClick();
        Intent edit = shadowOf(again).getNextStartedActivity();
        long scheduleId = ((ClinicSchedule) edit.getSerializableExtra("EXTRA_SCHEDULE")).getId();
        // Each entry is phone, name and gender. Gender "0" and "-1" yield the two row texts
        // checked further down.
        for (String[] patient : new String[][]{{"13900000221", "王芳", "0"}, {"13900000222", "李雷", "-1"}}) {
            long id = ChatTests.addPatient(login, patient[0]);
            ChatTests.post(login, "patient/" + id + "/info", new FormBody.Builder().add("name", patient[1]).add("gender", patient[2]).build());
            // Both patients book the same schedule id, so the manager and detail screens count two
            // bookings.
            ChatTests.post(login, "from/patient/" + id + "/booking", new FormBody.Builder().add("scheduleId", String.valueOf(scheduleId)).build());
        }

        // The schedule's settings lead to the booking manager, which lists it with its two bookings.
        Activity schedule = Robolectric.buildActivity(ClinicBookingMonthSettingActivity.class, edit).setup().get();
        // The month setting screen was opened from the same intent the schedule row started; its
        // close-booking link leads to the manager.
        schedule.findViewById(R.id.tv_booking_close).performClick();
        Activity manager = Robolectric.buildActivity(BookingManagerActivity.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
        RecyclerView managed = list(manager);
        await(() -> shown(layout(managed), "王芳") != null);
        // Each row tells the patient's gender as the record gives it: 王芳 female, 李雷's not known.
        assertTrue(shown(managed, "首诊  女") != null && shown(managed, "首诊  ") != null);
        // The last laid-out row of the manager opens the booking detail.
        layout(managed).getChildAt(managed.getChildCount() - 1).performClick();
        Activity detail = Robolectric.buildActivity(BookingDetailActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        RecyclerView bookings = list(detail);
        await(() -> shown(layout(bookings), "成功预约(2)") != null);
        // Cancels the booking on the second laid-out row and confirms with the dialog's positive
        // button, moving one count from booked to cancelled.
        bookings.getChildAt(1).findViewById(R.id.tv_cancel_appoint).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // shown lays the list out again itself, so the second lookup also sees the rebuilt rows.
        await(() -> shown(layout(bookings), "成功预约(1)") != null && shown(bookings, "取消的预约(1)") != null);
        // The one left can be written to.
        detail.findViewById(R.id.tv_send_message).performClick();
        assertEquals(BookingChoosePatientActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aJointHospitalsScheduleIsMadeOnARoomOfItsCalendar() throws Exception {
        // clinicType 1 and a rooms value make this second clinic one whose card opens
        // ClinicSchedulesActivity rather than the weekly plan.
        ChatTests.post(login, "from/support/" + login.getDoctor().getLoginId() + "/clinic", new FormBody.Builder()
                .add("name", "联合医院").add("address", "一号楼").add("clinicType", "1").add("rooms", "一诊室").build());
        FragmentActivity host = workSite();
        View root = host.findViewById(android.R.id.content);
        await(() -> shown(root, "联合医院") != null);
        // Its card opens its schedules, none yet; 开通门诊预约 opens its calendar, where tomorrow lists its rooms.
        tap(shown(root, "联合医院"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        Activity schedules = Robolectric.buildActivity(ClinicSchedulesActivity.class, opened).setup().get();
        schedules.findViewById(R.id.tv_add_schedule).performClick();
        ClinicCalendarActivity calendar = Robolectric.buildActivity(ClinicCalendarActivity.class, shadowOf(schedules).getNextStartedActivity()).setup().get();
        // Tomorrow is passed as getTodayMillis of now plus TimeUtils' one day.
        calendar.onDateClick(ValueUtils.getTodayMillis(System.currentTimeMillis()) + TimeUtils.getOneDay());
        // Idling the main looper lets the dialog fragment from the click be added before it is
        // read back.
        ShadowLooper.idleMainLooper();
        // The booking dialog is taken as the calendar's first fragment. Its room list lives in the
        // dialog's own window, so the lookup starts from that decor view, not the activity's
        // content.
        View day = ((ClinicBookingDialog) calendar.getSupportFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
        RecyclerView rooms = (RecyclerView) day.findViewById(R.id.rv_rooms);
        await(() -> shown(layout(rooms), "一诊室") != null);
        // The room's morning opens the setting of that part of the day; saved, the schedule is listed.
        ((ViewGroup) ((ViewGroup) ((ViewGroup) rooms.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        // The click above reached the morning cell through a fixed path: row 0, its second child,
        // then first children twice. A change to that nesting breaks the path. The room setting is
        // built from the intent the calendar started.
        Activity setting = Robolectric.buildActivity(ClinicBookingRoomSettingActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        shadowOf(setting).clickMenuItem(R.id.menu_save);
        await(setting::isFinishing);
        // A fresh schedules screen built from the card's original intent queries again, so the
        // saved schedule is listed as "可预约".
        RecyclerView listed = list(Robolectric.buildActivity(ClinicSchedulesActivity.class, opened).setup().get());
        await(() -> shown(layout(listed), "可预约") != null);
    }

    @Test
    public void theNewPracticePlaceRowOpensThePageOfTheDoctorsClinics() throws Exception {
        View root = workSite().findViewById(android.R.id.content);
        await(() -> shown(root, "新的执业地点") != null);
        tap(shown(root, "新的执业地点"));
        // The page was started through the application context, so its intent is read from the
        // application's shadow, not the host's.
        Activity page = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The page lists the setup's clinic as its name and address joined by a space.
        assertTrue(WebSubActivitiesTest.page(web(page.getWindow().getDecorView())).contains("仁济门诊 门诊楼三层"));
    }

    @Test
    public void myOrdersShortcutOpensWhatThePatientsPaid() throws Exception {
        long patient = ChatTests.addPatient(login, "13900000223");
        // An amount of 2500 is expected back as "25.00元": 2500 divided by 100, with two decimals.
        ChatTests.post(login, "from/patient/" + patient + "/pay", new FormBody.Builder().add("amount", "2500").add("title", "图文咨询").build());
        View root = workSite().findViewById(android.R.id.content);
        await(() -> shown(root, "我的订单") != null);
        tap(shown(root, "我的订单"));
        Activity page = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(WebSubActivitiesTest.page(web(page.getWindow().getDecorView())).contains("图文咨询 25.00元"));
    }

    @Test
    public void aTapOnTheOnlineModuleWithNoMoreLinkOpensNoEmptyPage() throws Exception {
        View root = workSite().findViewById(android.R.id.content);
        await(() -> shown(root, "线上咨询") != null);
        View card = shown(root, "线上咨询");
        // Climbs to the list item itself, the direct child of the RecyclerView, which is what the
        // test taps.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        // Drops activities started earlier, so the null check sees only what this tap starts.
        shadowOf(app).clearNextStartedActivities();
        card.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the row that holds the view (the nearest that takes taps). */
    private static void tap(View view) {
        // Starts with the view itself, which is tapped if it has a listener. The climb assumes
        // some ancestor has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first over the children only, returning the first WebView met or null.
     */
    private static WebView web(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child : web(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first RecyclerView in depth-first order; on screens with several lists, the result
     * depends on layout order.
     */
    private static RecyclerView list(Activity activity) {
        return find(activity.findViewById(android.R.id.content));
    }

    private static RecyclerView find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            RecyclerView found = child instanceof RecyclerView ? (RecyclerView) child : find(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fixed 480 by 4000 layout so rows get created and bound. The list is returned so calls chain
     * inside await and shown.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}

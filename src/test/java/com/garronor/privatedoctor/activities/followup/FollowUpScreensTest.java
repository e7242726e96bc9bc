/*
 * Checks the follow-up screens under Robolectric against a local test backend, logged in as one
 * doctor per test. It covers the doctor's template list, the template center for a patient, plans
 * in progress and how one ends, the plan page and friends' shared templates. It also covers the
 * assistant's auto-message and a template applied to a patient landing on his schedule. plan()
 * seeds a template and a patient's plan on it through the app's own services; laidOut() forces a
 * RecyclerView to measure and lay out so its rows exist; web() opens a web screen from an intent
 * and returns its fragment. Screens load asynchronously, so assertions wait on rows or text, and
 * where a stored list can arrive after the server's, the wait loop pauses and resumes the screen
 * so it reads again.
 */
package com.garronor.privatedoctor.activities.followup;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.TemplatePattern;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.template.TemplatePatternViewModel;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.doctor.provider.util.TemplateUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivity;
import com.garronor.privatedoctor.activities.followup.template.TemplateListActivity;
import com.garronor.privatedoctor.activities.patient.profile.schedule.ScheduleAndFollowUpActivity;
import com.garronor.privatedoctor.activities.schedule.ScheduleDetailActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;
import com.garronor.privatedoctor.adapter.FollowUpPatternAdapter;
import com.garronor.privatedoctor.main.activity.event.followup.FollowUpAddActivity;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.http.work.service.TemplateService;

import localbackend.TestBackend;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Follow-up: the doctor's templates, the template center for a patient, and the plans in progress. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class FollowUpScreensTest {

    private Application app;
    /**
     * Kept so a test can post to the backend as this doctor, for example to set up templates, the
     * assistant message or a new patient.
     */
    private LoginResponse login;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        login = TestBackend.login(app, "13800000603", "secret");
    }

    /** A template as AddTemplateActivity uploads it, and a patient's plan on it as FollowUpAddActivity adds it. */
    public static void plan(long templateId, long patientId) throws Exception {
        // A template titled 术后随访 with no steps, stored under the given id.
        RequestBody template = RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"术后随访\",\"pattern\":[]}");
        assertTrue(XRWrapper.createService(TemplateService.class).updateTemplate(templateId, template).execute().body().isSuccess());
        // The plan links patient and template by id; both calls are synchronous and must report
        // success.
        RequestBody plan = RequestBody.create(MediaType.parse("text/json"), "{\"patientId\":" + patientId + ",\"templateId\":" + templateId + "}");
        assertTrue(XRWrapper.createService(PatientService.class).followupPatient(plan, null).execute().body().isSuccess());
    }

    private static RecyclerView laidOut(Activity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.rv_list));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView makes its rows only during layout; a fixed 480 by 2000 size gives room for
        // the rows these tests read, so getChildAt and findViewById find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The web page that the intent opens. */
    private static WebFragment web(Intent intent) {
        WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
        // The web screen hosts its WebFragment in the content container.
        return (WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void editListsTheTemplatesTheBackendHolds() throws Exception {
        // Template 7 with a plan for patient 42; the edit list must come to show the template's
        // title.
        plan(7L, 42L);
        FollowUpEditActivity activity = Robolectric.buildActivity(FollowUpEditActivity.class).setup().get();
        await(() -> shows(laidOut(activity), "术后随访"));
    }

    @Test
    public void anOldTemplatesLaterStepCountsTheGapsAfterTheFirst() {
        TemplateViewModel template = new TemplateViewModel();
        template.setIsGapWithFirst(false);
        // Two day-based steps from the first treatment, with gaps 3 and 5.
        for (long gap : new long[]{3, 5}) {
            template.addPatternModel(new TemplatePatternViewModel(TemplateUtil.DateType.FIRST_TREAT, "复查", gap, TemplatePattern.TimeUnit.DAY.getType(), null, null, null));
        }
        // The first step is the start itself; the second comes its own gap (5 days) after it.
        assertEquals(5 * TimeUtils.getOneDay(), new FollowUpPatternAdapter(app, template).onDateChanged(1, 0));
    }

    @Test
    public void centerOpensTheDoctorsTemplatesForThePatient() {
        // Built for patient 42.
        TemplateCenterActivity activity = Robolectric.buildActivity(TemplateCenterActivity.class, TemplateCenterActivity.newIntent(app, 42L, -1L)).setup().get();
        // The my-templates entry is a row of the list, so the list is laid out before the entry is
        // looked up.
        laidOut(activity).findViewById(R.id.ll_my_template_operation).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFollowUpTemplateActivity.class.getName(), next.getComponent().getClassName());
        // The patient id travels under the plain key patientId.
        assertEquals(42L, next.getLongExtra("patientId", -1));
    }

    @Test
    public void inProgressListsTheTemplatesWithPlansAndEndsAPlan() throws Exception {
        // Two plans on the same template 7, for patients 42 and 43.
        plan(7L, 42L);
        plan(7L, 43L);
        TemplateInProgressActivity list = Robolectric.buildActivity(TemplateInProgressActivity.class).setup().get();
        // The template appears in the in-progress list once it has loaded.
        await(() -> shows(laidOut(list), "术后随访"));

        // The detail intent is built on the list screen's intent, with the template id and title.
        TemplateInProgressDetailActivity detail = Robolectric.buildActivity(TemplateInProgressDetailActivity.class,
                TemplateInProgressDetailActivity.newIntent(list.getIntent(), app, 7L, "术后随访")).setup().get();
        assertEquals("术后随访", detail.getTitle().toString());
        // Both plans are listed, and the first row takes long presses before one is tried.
        await(() -> laidOut(detail).getAdapter().getItemCount() == 2 && laidOut(detail).getChildAt(0).isLongClickable());

        // The long press opens a list dialog; its first option, then the positive button of the
        // dialog that follows, end that plan.
        laidOut(detail).getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail drops to the remaining plan, and the backend agrees: one plan left on
        // template 7.
        await(() -> laidOut(detail).getAdapter().getItemCount() == 1);
        assertEquals(1, XRWrapper.createService(TemplateService.class).getTemplateInProgressDetail(7L).execute().body().getData().size());
    }

    @Test
    public void aPlanInProgressOpensItsPageWithTheTemplatesSteps() throws Exception {
        // One step with gap 2 in unit 1, which the page renders as 2周后 before the step's content.
        RequestBody template = RequestBody.create(MediaType.parse("application/json"),
                "{\"title\":\"术后随访\",\"pattern\":[{\"gap\":2,\"unit\":1,\"content\":\"请来院复查\"}]}");
        assertTrue(XRWrapper.createService(TemplateService.class).updateTemplate(7L, template).execute().body().isSuccess());
        RequestBody plan = RequestBody.create(MediaType.parse("text/json"), "{\"patientId\":42,\"templateId\":7}");
        assertTrue(XRWrapper.createService(PatientService.class).followupPatient(plan, null).execute().body().isSuccess());
        TemplateInProgressDetailActivity detail = Robolectric.buildActivity(TemplateInProgressDetailActivity.class,
                TemplateInProgressDetailActivity.newIntent(app, 7L, "术后随访")).setup().get();
        // The row carries the plan page's path before it is clicked.
        await(() -> shows(laidOut(detail), "/page/followup/plan/"));
        laidOut(detail).getChildAt(0).performClick();
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        WebView view = ((WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        // The shadow web view renders nothing, so the page is fetched again with the URL and the
        // extra headers the fragment last gave the web view.
        Request.Builder request = new Request.Builder().url(shadowOf(view).getLastLoadedUrl());
        for (Map.Entry<String, String> header : shadowOf(view).getLastAdditionalHttpHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // A plain client call; the HTML must show the template title as a heading and the step as
        // a list item.
        String html = new OkHttpClient().newCall(request.build()).execute().body().string();
        assertTrue(html, html.contains("<h1>术后随访</h1>") && html.contains("<li>2周后 请来院复查</li>"));
    }

    @Test
    public void listOpensTheCollectionUnderItsTitle() {
        // The list intent wraps the center's and adds a title, a collection path and a false flag;
        // the screen must take the given title.
        Intent intent = TemplateListActivity.newIntent(TemplateCenterActivity.newIntent(app, 42L, -1L), app, "糖尿病随访", "/template/collection/1", false);
        assertEquals("糖尿病随访", Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get().getTitle().toString());
    }

    @Test
    public void centerListsTheTemplatesAFriendShares() throws Exception {
        LoginResponse friend = ChatTests.doctor("13800000604", "李医生");
        ChatTests.befriend(friend, login);
        // The friend saves template 71 with friendVisible true, so the center lists it under the
        // friend's name.
        ChatTests.post(friend, "account/template/71", RequestBody.create(MediaType.parse("application/json"),
                "{\"title\":\"糖尿病随访\",\"pattern\":[],\"friendVisible\":true}"));

        TemplateCenterActivity center = Robolectric.buildActivity(TemplateCenterActivity.class, TemplateCenterActivity.newIntent(app, 42L, -1L)).setup().get();
        // The friend's row appears once the center has loaded.
        await(() -> shows(laidOut(center), "李医生"));
        // The second row is the one clicked; it opens a template list titled with the friend's
        // name that holds the shared template.
        laidOut(center).getChildAt(1).performClick();
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals("李医生", list.getTitle().toString());
        await(() -> shows(laidOut(list), "糖尿病随访"));
    }

    /** 自动添加 opens 智能小护士: the message written on its page for a patient who adds the doctor goes to the next one's chat; emptied, it is unset. */
    @Test
    public void autoAddOpensTheNurseWhoseMessageGoesToANewPatient() throws Exception {
        // Patient 42's schedule and follow-up screen; the auto-add entry is a row of its list.
        Activity screen = Robolectric.buildActivity(ScheduleAndFollowUpActivity.class, ScheduleAndFollowUpActivity.newIntent(app, 42L, -1L, false, "王芳")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_follow_up);
        // Waits until layout has produced the auto-add row.
        await(() -> laidOut(list).findViewById(R.id.tv_auto_add_follow_up) != null);
        list.findViewById(R.id.tv_auto_add_follow_up).performClick();
        WebFragment index = web(shadowOf(screen).getNextStartedActivity());
        String html = WebSubActivitiesTest.page(index.getWebView());
        // Finds the row that still reads 未设置 and captures the argument its onclick hands to the
        // bridge.
        Matcher row = Pattern.compile("LandeLinJSBridge.call\\('([^']*)'\\)\">患者添加我为医生后：未设置").matcher(html);
        assertTrue(html, row.find());

        // The row calls the app's bridge, as its script does; the page it opens posts the message written, as its script does.
        index.call(row.group(1));
        // The page opened by that bridge call is read to find the form prefix its script posts
        // before the encoded message.
        String page = WebSubActivitiesTest.page(web(shadowOf(index.getActivity()).getNextStartedActivity()).getWebView());
        Matcher save = Pattern.compile("post\\('/assistant/message','[^']*','([^']*)'\\+encodeURIComponent").matcher(page);
        assertTrue(page, save.find());
        // Posts that prefix followed by the URL-encoded message, as the page's script would.
        ChatTests.post(login, "assistant/message", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                save.group(1) + URLEncoder.encode("您好，有问题请随时留言", "UTF-8")));
        // In place of the patient's app, a patient adds the doctor: the message is in his chat.
        String patient = ChatTests.post(login, "from/patient/request", new FormBody.Builder().add("doctorId", String.valueOf(login.getDoctor().getLoginId()))
                .add("name", "李雷").add("phone", "13900000603").build()).replaceAll(".*\"patientId\":(\\d+).*", "$1");
        // The new patient's id comes from the answer cut down to the digits after "patientId": (a
        // body holding "patientId":77 becomes 77); sync then returns what reached this doctor.
        String synced = ChatTests.sync(login);
        // The message must be addressed from the doctor to that patient, with from and to adjacent
        // in that order.
        assertTrue(synced, synced.contains("\"from\":" + login.getDoctor().getLoginId() + ",\"to\":" + patient + ",") && synced.contains("您好，有问题请随时留言"));

        // Saved empty, the message is gone: the index reads 未设置 again.
        ChatTests.post(login, "assistant/message", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), save.group(1)));
        html = WebSubActivitiesTest.page(index.getWebView());
        assertTrue(html, html.contains("患者添加我为医生后：未设置"));
    }

    /** A template picked in the patient's center (as his chat opens it) puts its steps on his 日程, each opening the plan. */
    @Test
    public void aTemplateAppliedToAPatientPutsItsStepsOnHisSchedule() throws Exception {
        // A patient created on the backend for this doctor; his id opens both the template center
        // and the schedule screen below.
        long patient = ChatTests.wechatPatient(login, "13900000608");
        // A template with one step, gap 1 in unit 1, whose content the schedule detail must later
        // show.
        ChatTests.post(login, "account/template", RequestBody.create(MediaType.parse("application/json"),
                "{\"title\":\"术后随访\",\"isGapWithFirst\":true,\"pattern\":[{\"gap\":1,\"unit\":1,\"content\":\"请来院复查\"}]}"));
        // Connects the app's channel, over which the plan's steps later reach the schedule.
        TestBackend.connect(app);
        TemplateCenterActivity center = Robolectric.buildActivity(TemplateCenterActivity.class, TemplateCenterActivity.newIntent(app, patient, -1L)).setup().get();
        laidOut(center).findViewById(R.id.ll_my_template_operation).performClick();
        ActivityController<MyFollowUpTemplateActivity> opened = Robolectric.buildActivity(MyFollowUpTemplateActivity.class,
                shadowOf(center).getNextStartedActivity()).setup();
        MyFollowUpTemplateActivity templates = opened.get();
        // The server's list is stored, then shown; the stored list, read again at the resume, may come after it: each poll resumes.
        await(() -> {
            // Done only when the row shows the title and already has its click listener.
            if (shows(laidOut(templates), "术后随访") && laidOut(templates).getChildAt(0).hasOnClickListeners()) {
                return true;
            }
            // Otherwise a pause and resume makes the screen read the stored list again, and false
            // asks for another try.
            opened.pause().resume();
            return false;
        });
        // Picking the template opens the add screen for this patient.
        laidOut(templates).getChildAt(0).performClick();
        Activity add = Robolectric.buildActivity(FollowUpAddActivity.class, shadowOf(templates).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.follow_up_add_btn).performClick();
        // The add screen finishes once the plan is added; the schedule is opened only after that.
        await(add::isFinishing);

        ActivityController<ScheduleAndFollowUpActivity> controller = Robolectric.buildActivity(ScheduleAndFollowUpActivity.class,
                ScheduleAndFollowUpActivity.newIntent(app, patient, -1L, false, "王芳")).setup();
        ListView schedule = (ListView) controller.get().findViewById(R.id.lv_schedule);
        // The steps come over the channel; the page reads the stored schedule at each resume.
        await(() -> {
            // The one step of the template makes one schedule entry.
            if (schedule.getCount() == 1) {
                return true;
            }
            controller.pause().resume();
            return false;
        });
        // The row, built from the adapter, must read as a follow-up on the template's title.
        assertTrue(shows(schedule.getAdapter().getView(0, null, schedule), "随访：术后随访"));
        // performItemClick runs the list's item click listener, which opens the schedule detail.
        schedule.performItemClick(null, 0, 0);
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // The detail fills with the step's content once it has loaded.
        await(() -> shows(detail.getWindow().getDecorView(), "请来院复查"));
        detail.findViewById(R.id.tv_open_followup).performClick();
        // Its open-plan link starts a web screen whose URL extra begins with the plan page path.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(WebFragment.ExtraKey.URL.name()).startsWith("/page/followup/plan/"));
    }

    @Test
    public void thePatientsFollowUpPageListsItsPlansAndAddsByHand() throws Exception {
        // Template 7 with a plan for patient 42, which the follow-up list must come to show.
        plan(7L, 42L);
        ActivityController<ScheduleAndFollowUpActivity> controller = Robolectric.buildActivity(ScheduleAndFollowUpActivity.class,
                ScheduleAndFollowUpActivity.newIntent(app, 42L, -1L, false, "王芳")).setup();
        Activity screen = controller.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_follow_up);
        // The page shows the follow-ups cached and the server's at each resume; the cache, read on another thread, may
        // come last and hide the server's: each poll resumes it.
        await(() -> {
            if (shows(laidOut(list), "术后随访")) {
                return true;
            }
            controller.pause().resume();
            return false;
        });
        // The add-by-hand row of the same list opens the template center.
        laidOut(list).findViewById(R.id.tv_add_follow_up).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TemplateCenterActivity.class.getName(), next.getComponent().getClassName());
        // The center receives patient 42 under the plain key patientId.
        assertEquals(42L, next.getLongExtra("patientId", -1));
    }
}

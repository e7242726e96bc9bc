/*
 * Robolectric tests that drive the department screens against a local test backend. Before each
 * test, one doctor is logged in. Each test then seeds rows through the DatabaseHelper DAOs or
 * server state through ChatTests.post, builds an activity or hosts TabDepartmentFragment, and acts
 * on views. It then checks started intents, view text, dialog state or what the backend returns.
 * Conditions that settle later go through ChatTests.await. Web screens are checked by sending the
 * WebView's last URL and headers through OkHttp, using the page and webView helpers. The app and
 * login fields are shared, and the department() and patient() helpers seed the department 5 rows
 * several tests rely on.
 */
package com.garronor.privatedoctor.activities.department;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.share.ShareDialog;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientAdapter;
import com.garronor.privatedoctor.activities.department.all.sort.DeptPatientSortActivity;
import com.garronor.privatedoctor.activities.department.chat.smstemplate.DepartmentSmsTemplateActivity;
import com.garronor.privatedoctor.activities.department.common.CommonDeptCrewChooseActivity;
import com.garronor.privatedoctor.activities.department.manager.DepartManagerActivity;
import com.garronor.privatedoctor.activities.department.manager.DepartManagerPresenter;
import com.garronor.privatedoctor.activities.department.schedule.DepartScheduleMainActivity;
import com.garronor.privatedoctor.activities.department.sort.DeptPatientSortByFeeActivity;
import com.garronor.privatedoctor.activities.department.schedule.activity.DepartScheduleAddActivity;
import com.garronor.privatedoctor.activities.department.tool.DeptToolsActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentDirectorTrialSeriviceActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentDirectorTrialServiceActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentSettlementAccountModeActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentTrialServiceActivity;
import com.garronor.privatedoctor.activities.doctor.settlement.SettlementFormActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.patient.tab.department.TabDepartmentFragment;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every test runs under the Robolectric runner with ShadowSoLoader installed as a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DepartmentScreensTest {

    /**
     * Set afresh in login() before each test, and used wherever a Context is needed to build
     * intents or read resources.
     */
    private Application app;
    /**
     * The session of the doctor logged in by login(). Tests pass it to ChatTests.post to act on
     * the backend as this doctor, and read the doctor's login id from it.
     */
    private LoginResponse login;

    @Before
    public void login() throws Exception {
        // The backend is started and the doctor logged in before any screen is built, so every
        // activity a test creates runs with that session in place.
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        login = TestBackend.login(app, "13800000922", "secret");
        // Runs the tasks queued on the main looper during login, so none of them is still pending
        // when a test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void privacyShowsTheStoredChoiceAndSendsAChange() throws Exception {
        // Stores department 5, named 心内科, before the screen is built.
        department();
        // A stored preference for login id 5 with feedsAllowAll true. The screen must show this as
        // the "visible to all" radio button being checked.
        DepartPreference preference = new DepartPreference();
        preference.setLoginId(5L);
        preference.setFeedsAllowAll(true);
        DatabaseHelper.getXDao(DepartPreference.class).create(preference);
        Activity activity = Robolectric.buildActivity(DepartSettingPrivacyActivity.class).setup().get();
        // Window focus is delivered by hand before the check, so any work the screen does on
        // gaining focus has run by the time the radio button is read.
        activity.onWindowFocusChanged(true);
        assertTrue(((RadioButton) activity.findViewById(R.id.setting_privacy_home_visible_all_rb)).isChecked());

        // Choosing the patients-only option must send feedsAllowAll false to the backend.
        activity.findViewById(R.id.setting_privacy_home_visible_patient_rb).performClick();
        // The account info is read again from the backend through await, so the check sees the
        // result of the request the click started rather than the state at the moment of the
        // click.
        await(() -> ChatTests.post(login, "account/info", new FormBody.Builder().build()).contains("\"feedsAllowAll\":\"false\""));
    }

    @Test
    public void toolsOpenTheDepartmentsPages() {
        // newIntent with department id 5 must carry that id on to the web page opened by the nurse
        // entry.
        Activity activity = Robolectric.buildActivity(DeptToolsActivity.class, DeptToolsActivity.newIntent(app, 5L)).setup().get();
        activity.findViewById(R.id.activity_dept_tools_nurse_miv).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
        // The screen passes its page path under the "URL" extra and the department id under
        // "DEPT_ID". The 0 default makes a missing id fail the check.
        assertEquals("/page/assistant/index", web.getStringExtra("URL"));
        assertEquals(5L, web.getLongExtra("DEPT_ID", 0));
    }

    @Test
    public void crewChooserReturnsTheTappedDoctor() throws Exception {
        // A crew row and a contact row share login id 71, so the chooser can show the crew member
        // under the contact's name.
        DeptCrew crew = new DeptCrew();
        crew.setCrewId(71L);
        crew.setStatus(1);
        crew.setIsDirector(true);
        DatabaseHelper.getXDao(DeptCrew.class).create(crew);
        DoctorContact contact = new DoctorContact();
        contact.setLoginId(71L);
        contact.setName("张主任");
        DatabaseHelper.getXDao(DoctorContact.class).create(contact);
        Activity activity = Robolectric.buildActivity(CommonDeptCrewChooseActivity.class,
                CommonDeptCrewChooseActivity.newIntent(app, -1L)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lv_depart_doctors);
        // The list fills after setup returns, so the test waits until the adapter holds its single
        // group before touching rows.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Under Robolectric a list has no child views until it is laid out. Without this call,
        // getChildAt would return null.
        list.layout(0, 0, 480, 1600);
        // Position 0 is the group header, so position 1 is the first doctor row, shown under the
        // expanded group.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen doctor comes back as a serializable DepartDoctorViewModel under RESULT_KEY.
        // Its contact name must be the one stored above.
        DepartDoctorViewModel chosen = (DepartDoctorViewModel) shadowOf(activity).getResultIntent().getSerializableExtra(CommonDeptCrewChooseActivity.RESULT_KEY);
        assertEquals("张主任", chosen.getDoctorContact().getName());
    }

    @Test
    public void smsTemplateIsSentToThePatient() throws Exception {
        // The patient is created on the backend, and the returned id is handed to the template
        // screen as the patientId extra.
        long patientId = ChatTests.addPatient(login, "13900000922");
        // The department chat's "notify by SMS" opens it for the patient.
        DepartmentSmsTemplateActivity activity = Robolectric.buildActivity(DepartmentSmsTemplateActivity.class,
                new Intent(app, DepartmentSmsTemplateActivity.class).putExtra("patientId", patientId).putExtra("departId", 5L)).setup().get();
        // The template index passed here, 1, shows up in the outbox entry as the "notify:1:"
        // prefix.
        activity.showSmsAlertDialog(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        // The screen finishes once the send completes, so only after that is the outbox checked
        // for the message.
        await(activity::isFinishing);
        assertTrue(TestBackend.outbox("13900000922").contains("notify:1:医生提醒您关注公众号"));
    }

    @Test
    public void departmentScheduleAddsAnEventOfTheDepartment() throws Exception {
        // The department chat's schedule item opens it for the patient.
        Activity main = Robolectric.buildActivity(DepartScheduleMainActivity.class,
                DepartScheduleMainActivity.newIntent(app, 5L, 61L)).setup().get();
        // The add button must start the add screen with the department id given to newIntent, here
        // 5. The 0 default makes a missing extra fail the check.
        main.findViewById(R.id.img_add_patient).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(DepartScheduleAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(5L, add.getLongExtra("departId", 0));

        // The add screen is built from the exact intent the main screen started, so it sees the
        // same extras.
        Activity activity = Robolectric.buildActivity(DepartScheduleAddActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.et_schedule_title)).setText("科室随访");
        // Saving through the menu item must finish the screen with RESULT_OK once the save
        // completes.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void managerShowsTheDepartment() throws Exception {
        department();
        // The manager screen gets no intent extras. It must find the department row stored by
        // department().
        Activity activity = Robolectric.buildActivity(DepartManagerActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.depart_manager_depart_name_tv_id);
        // The name loads after setup, so the text is polled until it reads 心内科.
        await(() -> "心内科".equals(name.getText().toString()));
    }

    @Test
    public void addingOnlyUnverifiedDoctorsSaysSoAndLeavesNoThreadWaiting() throws Exception {
        department();
        Activity manager = Robolectric.buildActivity(DepartManagerActivity.class).setup().get();
        // The presenter is a private field read by reflection under the name
        // departManagerPresenter. Renaming that field breaks this test and the next one.
        DepartManagerPresenter presenter = ReflectionHelpers.getField(manager, "departManagerPresenter");
        // One doctor id, 999, is added to department 5. The dialog awaited next is the one this
        // request must end in.
        presenter.addFriendToDepart(5L, new ArrayList<>(Arrays.asList(999L)));
        // Polls until the latest dialog exists and its standard message view holds the failure
        // text.
        await(() -> ShadowDialog.getLatestDialog() != null && "所选医生都没有通过认证,添加失败".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // Waits until no live thread's stack mentions DepartManagerPresenter. Arrays.toString
        // lists each frame with its class name, so this ends only once the presenter's work has
        // left every thread.
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(t -> Arrays.toString(t).contains("DepartManagerPresenter")));
    }

    @Test
    public void approvalSetWithNoDepartmentRowKeepsTheAcceptedChoice() throws Exception {
        Activity manager = Robolectric.buildActivity(DepartManagerActivity.class).setup().get();
        DepartManagerPresenter presenter = ReflectionHelpers.getField(manager, "departManagerPresenter");
        // Department id -1 has no stored row. Choosing true must still leave the approval checkbox
        // checked.
        presenter.modifyDepartmentNeedApproveMode(-1L, true);
        await(() -> ((CheckBox) manager.findViewById(R.id.depart_manager_depart_need_approve_cb_id)).isChecked());
    }

    @Test
    public void circleLoadsTheDepartmentsFeed() throws Exception {
        department();
        Activity activity = Robolectric.buildActivity(DepartCircleActivity.class).setup().get();
        // The Robolectric WebView does not load pages, so the shadow's record of the last URL is
        // what the test checks.
        String url = shadowOf((WebView) activity.findViewById(R.id.doctor_circle_wv)).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was actually loaded.
        assertTrue(url, url.contains("departId=5"));
    }

    @Test
    public void circlesShareButtonOpensTheSheetWithThePagesAnswer() throws Exception {
        department();
        DepartCircleActivity activity = Robolectric.buildActivity(DepartCircleActivity.class).setup().get();
        // The share button is clicked first, because the bridge call below is the page's answer to
        // the request this click makes.
        activity.findViewById(R.id.actionbar_doctor_circle_share_ibtn).performClick();
        // The page's first answer, to the share button's request, comes on the web view's bridge thread.
        Thread bridge = new Thread(() -> activity.invoke("openShareMenu", "{\"title\":\"科室圈\",\"link\":\"http://localhost/wx/doctor/feeds\"}", ""));
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settlementShowsTheTotalsAndHidesThemOnRequest() {
        // The department tab's settlement entry opens it for the department.
        Activity activity = Robolectric.buildActivity(DepartmentDirectorTrialServiceActivity.class,
                DepartmentDirectorTrialServiceActivity.newIntent(app, 5L)).setup().get();
        ((DepartmentDirectorTrialServiceActivity) activity).onQuerySettlementInfo(
                new Gson().fromJson("{\"total\":\"120.00\",\"unPay\":\"20.00\",\"orderCount\":3}", DepartmentSettlementInfo.class));
        TextView total = (TextView) activity.findViewById(R.id.tv_trial_service_main_all_pay);
        assertEquals("120.00", total.getText().toString());
        // Tapping the protected row replaces the shown total with the service_all_pay_protected
        // string.
        activity.findViewById(R.id.ll_trial_service_protected).performClick();
        assertEquals(app.getString(R.string.service_all_pay_protected), total.getText().toString());
    }

    @Test
    public void trialServicesOpenTheAccountsWhichListTheDepartments() throws Exception {
        // The department chat's service page opens it for the director.
        Activity main = Robolectric.buildActivity(DepartmentDirectorTrialSeriviceActivity.class,
                DepartmentDirectorTrialSeriviceActivity.createIntent(app, 5L, true)).setup().get();
        // The account-mode row must pass on the department id, 5, given to createIntent.
        main.findViewById(R.id.trial_service_main_account_mode_layout_id).performClick();
        Intent accounts = shadowOf(main).getNextStartedActivity();
        assertEquals(5L, accounts.getLongExtra("departId", 0));

        // departId is set after parsing because the JSON has no such field. Setting it lets the
        // account screen, opened for department 5, find the account.
        DepartmentSettlementAccount account = new Gson().fromJson("{\"id\":81,\"accountName\":\"心内科\",\"accountNo\":\"6222\"}", DepartmentSettlementAccount.class);
        account.setDepartId(5L);
        DatabaseHelper.getXDao(DepartmentSettlementAccount.class).create(account);
        Activity activity = Robolectric.buildActivity(DepartmentSettlementAccountModeActivity.class, accounts).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.trial_service_account_mode_lv_id);
        // Waits for the list to reach two rows; only one account is stored here.
        await(() -> list.getAdapter().getCount() == 2);
        // The add-account entry must start SettlementFormActivity.
        activity.findViewById(R.id.trial_service_account_add_account).performClick();
        assertEquals(SettlementFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void departmentServiceShowsItsTrialDays() {
        // The department chat's "open service" hint opens it.
        DepartmentTrialServiceActivity activity = Robolectric.buildActivity(DepartmentTrialServiceActivity.class,
                new Intent(app, DepartmentTrialServiceActivity.class).putExtra("REQUEST_DEPARTMENT_ID", 5L)).setup().get();
        // The loaded TrialService is handed in directly. Its trialDays of 15 must be shown as
        // "15天".
        activity.onTrialServiceLoaded(new Gson().fromJson("{\"trialService\":2,\"trialDays\":15}", TrialService.class));
        assertEquals("15天", ((TextView) activity.findViewById(R.id.department_trial_service_trial_days_tv)).getText().toString());
    }

    @Test
    public void patientsSortedByLetterOpenTheirChat() throws Exception {
        // Seeds patient 61 in department 5, whose chat the tapped row must open.
        patient();
        Activity activity = Robolectric.buildActivity(DeptPatientSortActivity.class,
                new Intent(app, DeptPatientSortActivity.class).putExtra("departId", 5L)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.patient_sort_by_character_list_id);
        // Same wait, lay out, then tap position 1 sequence as the crew chooser: the first row
        // under the single letter group.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.layout(0, 0, 480, 1600);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals("xr://chat.department?patientId=61", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void patientsSortedByFeeShowTheFreeOnes() throws Exception {
        patient();
        // The all-patients header's "by fee" entry opens it for the department.
        Activity activity = Robolectric.buildActivity(DeptPatientSortByFeeActivity.class,
                DeptPatientSortByFeeActivity.newIntent(app, 5L)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_patients);
        // The by-fee list has seven groups.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 7);
        DeptAllPatientAdapter adapter = (DeptAllPatientAdapter) list.getExpandableListAdapter();
        // Group index 3 is named 永久免费 and holds the single patient seeded by patient().
        assertEquals("永久免费", adapter.getGroup(3).getGroupName());
        assertEquals(1, adapter.getChildrenCount(3));
    }

    @Test
    public void patientsSortedByFeeAreTheDepartmentsOwn() throws Exception {
        patient();
        // Another department's patient, free for good as well.
        DeptPatient other = new DeptPatient();
        other.setPatientId(62L);
        other.setDepartId(6L);
        other.setName("李雷");
        other.setSubscribeStatus(1L);
        DatabaseHelper.getXDao(DeptPatient.class).create(other);
        Activity activity = Robolectric.buildActivity(DeptPatientSortByFeeActivity.class,
                DeptPatientSortByFeeActivity.newIntent(app, 5L)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_patients);
        await(() -> list.getExpandableListAdapter().getGroupCount() == 7);
        // Group 3 still has exactly one child, so the list is limited to patients whose departId
        // is 5.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(3));
    }

    /**
     * Inserts patient 61, 王芳, into department 5 with subscribe status 1 and vipType 0. The sort
     * tests look for this single row.
     */
    private static void patient() throws Exception {
        DeptPatient patient = new DeptPatient();
        patient.setPatientId(61L);
        patient.setDepartId(5L);
        patient.setName("王芳");
        patient.setSubscribeStatus(1L);
        patient.setVipType(0);
        DatabaseHelper.getXDao(DeptPatient.class).create(patient);
    }

    @Test
    public void aDoctorInNoneSeesTheWelcomeWithTheHospitalsDepartments() throws Exception {
        // The logged-in doctor and the head share the same hospital value, and the head's
        // department is set to 心内科.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("hospital", "仁济医院").build());
        LoginResponse head = ChatTests.doctor("13800000923", "李主任");
        ChatTests.post(head, "account/info", new FormBody.Builder().add("hospital", "仁济医院").add("department", "心内科").build());
        // An empty POST to depart/77/doctor is sent as the head before the tab is shown.
        ChatTests.post(head, "depart/77/doctor", new FormBody.Builder().build());

        // A bare FragmentActivity hosts the tab. commitNow attaches the fragment at once, so its
        // views exist before the polling starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        // A one-element array lets the lambda store the found view, since a lambda may only
        // capture effectively final locals.
        WebView[] web = new WebView[1];
        await(() -> (web[0] = webView(host.getWindow().getDecorView())) != null && shadowOf(web[0]).getLastLoadedUrl() != null);
        // The page as the web view asks for it, under the doctor's session: the department to ask to join.
        Request.Builder page = new Request.Builder().url(shadowOf(web[0]).getLastLoadedUrl());
        for (Map.Entry<String, String> header : shadowOf(web[0]).getLastAdditionalHttpHeaders().entrySet()) {
            page.header(header.getKey(), header.getValue());
        }
        // execute is synchronous, so the HTML is complete when it is checked.
        String html = new OkHttpClient().newCall(page.build()).execute().body().string();
        // (?s) lets . match line breaks, so the pattern spans the whole page. It requires, in this
        // order, the department name with its count, the join link for department 77, and the 申请加入
        // text.
        assertTrue(html, html.matches("(?s).*心内科（1位医生）.*/api/depart/77/join.*申请加入.*"));
    }

    @Test
    public void aDoctorApprovedIntoADepartmentHasItOnTheTab() throws Exception {
        LoginResponse head = ChatTests.doctor("13800000924", "李主任");
        ChatTests.post(head, "account/info", new FormBody.Builder().add("department", "心内科").build());
        ChatTests.post(head, "depart/78/doctor", new FormBody.Builder().build());
        // TestBackend.connect(app) runs after the server setup and before the tab is created.
        TestBackend.connect(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        // The welcome page's 申请加入, approved by the head.
        ChatTests.post(login, "api/depart/78/join", new FormBody.Builder().build());
        ChatTests.post(head, "depart/78/doctor/" + login.getDoctor().getLoginId() + "/approve", new FormBody.Builder().build());
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            // findViewsWithText appends to found and matches any view whose text contains the
            // string. Only whether the list is empty matters, so repeated polls need not clear it.
            host.getWindow().getDecorView().findViewsWithText(found, "心内科", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void aDoctorAddedWhileHisAppRunsWorksInTheDepartment() throws Exception {
        LoginResponse head = ChatTests.doctor("13800000926", "李主任");
        ChatTests.post(head, "account/info", new FormBody.Builder().add("department", "神经内科").build());
        ChatTests.post(head, "depart/80/doctor", new FormBody.Builder().build());
        // The head gets a patient, moves it into department 80, and posts a message from it. The
        // tab must later show that message.
        long patientId = ChatTests.wechatPatient(head, "13900000926");
        ChatTests.post(head, "from/patient/" + patientId + "/depart", new FormBody.Builder().add("departId", "80").build());
        ChatTests.post(head, "from/patient/" + patientId + "/chat", new FormBody.Builder().add("departId", "80").add("typ", "0").add("guid", "g926").add("content", "头晕两天").build());
        TestBackend.connect(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        // The head's 科室管理 → 加入科室 while the app runs: its 科室患者 has the patient's latest message.
        ChatTests.post(head, "depart/80/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            host.getWindow().getDecorView().findViewsWithText(found, "头晕两天", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The patient's chat, as the department's patient list opens it: the text goes to the department's chat.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xr://chat.department?patientId=" + patientId))).setup().get();
        // The chat's input appears after setup, so the test waits for it before typing.
        await(() -> main.findViewById(R.id.et_input) != null);
        ((EditText) main.findViewById(R.id.et_input)).setText("请来复诊");
        main.findViewById(R.id.btn_send).performClick();
        // ChatTests.send(app) is called after the click and before the head's sync is checked for
        // the text.
        ChatTests.send(app);
        assertTrue(ChatTests.sync(head).contains("请来复诊"));
    }

    @Test
    public void aDoctorTakenOutOfTheDepartmentSeesTheWelcomeAgain() throws Exception {
        LoginResponse head = ChatTests.doctor("13800000927", "李主任");
        ChatTests.post(head, "account/info", new FormBody.Builder().add("department", "骨科").build());
        // The doctor is put into department 81 at the start, and the tab must first show 骨科 before
        // the removal.
        ChatTests.post(head, "depart/81/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        TestBackend.connect(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            host.getWindow().getDecorView().findViewsWithText(found, "骨科", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The head's 科室管理 takes him out (删除 then 保存): his tab leaves the department for the welcome page.
        ChatTests.post(head, "depart/81/delete", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        WebView[] web = new WebView[1];
        // String.valueOf turns a null URL into "null", so endsWith returns false and the poll
        // keeps going instead of throwing. The WebView must also be visible again.
        await(() -> (web[0] = webView(host.getWindow().getDecorView())) != null && web[0].getVisibility() == View.VISIBLE
                && String.valueOf(shadowOf(web[0]).getLastLoadedUrl()).endsWith("/page/depart/welcome"));
    }

    @Test
    public void aCrewMembersManagerShowsTheApprovalTheHeadSets() throws Exception {
        LoginResponse head = ChatTests.doctor("13800000925", "李主任");
        // The head adds the logged-in doctor to department 79. That doctor's manager screen shows
        // 关闭 until the head sets needApprove true.
        ChatTests.post(head, "depart/79/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        TestBackend.connect(app);
        Activity manager = Robolectric.buildActivity(DepartManagerActivity.class).setup().get();
        TextView approve = (TextView) manager.findViewById(R.id.tv_depart_is_approve);
        await(() -> "关闭".equals(approve.getText().toString()));
        ChatTests.post(head, "account/preference", new FormBody.Builder().add("departId", "79").add("needApprove", "true").build());
        // The head's preference change must reach the already open manager screen, which then
        // shows 开启.
        await(() -> "开启".equals(approve.getText().toString()));
    }

    @Test
    public void managersAddressPageShowsWhatItsFormSets() throws Exception {
        department();
        // An empty POST to depart/5/doctor is sent for department 5 before the manager screen
        // opens.
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        Activity manager = Robolectric.buildActivity(DepartManagerActivity.class).setup().get();
        TextView name = (TextView) manager.findViewById(R.id.depart_manager_depart_name_tv_id);
        await(() -> "心内科".equals(name.getText().toString()));
        manager.findViewById(R.id.rl_depart_address).performClick();
        // The address row starts a web screen. page returns the request that screen's WebView
        // would make.
        Request.Builder page = page(shadowOf(manager).getNextStartedActivity());
        // The page's form must post the address for department 5 to /account/info as url-encoded
        // form data.
        assertTrue(new OkHttpClient().newCall(page.build()).execute().body().string().contains("post('/account/info','application/x-www-form-urlencoded','departId=5&address="));
        // The form's 保存, as the page posts it; the page shows it again.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("departId", "5").add("address", "门诊楼三层").build());
        String html = new OkHttpClient().newCall(page.build()).execute().body().string();
        assertTrue(html, html.contains("value=\"门诊楼三层\""));
    }

    @Test
    public void departmentPricingShowsThePriceGroupACrewMemberAdded() throws Exception {
        LoginResponse other = ChatTests.doctor("13800000923", "李医生");
        // The logged-in doctor adds the other doctor to department 5, so that doctor can post a
        // price group for it.
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(other.getDoctor().getLoginId())).build());
        // His 科室定价 page's form, as it posts a group.
        ChatTests.post(other, "service/group?departId=5", RequestBody.create(MediaType.parse("application/json"),
                "{\"name\":\"科室套餐\",\"services\":[{\"name\":\"图文咨询\",\"price\":2000,\"unit\":\"元/次\"}]}"));
        Activity tools = Robolectric.buildActivity(DeptToolsActivity.class, DeptToolsActivity.newIntent(app, 5L)).setup().get();
        // The tools screen's charge entry opens the pricing page. Its HTML must list the added
        // group and post groups back to the same path.
        tools.findViewById(R.id.activity_dept_tools_charge_miv).performClick();
        String html = new OkHttpClient().newCall(page(shadowOf(tools).getNextStartedActivity()).build()).execute().body().string();
        assertTrue(html, html.contains("科室套餐") && html.contains("post('/service/group?departId=5'"));
    }

    /** The page that the web screen started by the intent loads, with the headers it sends. */
    private static Request.Builder page(Intent intent) throws Exception {
        // Builds the web screen from the intent and waits until its WebView has a loaded URL. It
        // returns the builder rather than a built request, so a caller can build and send it more
        // than once, as the address test does.
        Activity web = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
        WebView[] view = new WebView[1];
        await(() -> (view[0] = webView(web.getWindow().getDecorView())) != null && shadowOf(view[0]).getLastLoadedUrl() != null);
        Request.Builder page = new Request.Builder().url(shadowOf(view[0]).getLastLoadedUrl());
        for (Map.Entry<String, String> header : shadowOf(view[0]).getLastAdditionalHttpHeaders().entrySet()) {
            page.header(header.getKey(), header.getValue());
        }
        return page;
    }

    private static WebView webView(View view) {
        // Depth-first search: each child subtree is searched in order before the view itself is
        // tested. The first WebView found is returned, or null when the tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /**
     * Inserts department 5 named 心内科. The manager-name checks wait for this name, and the circle
     * URL checks look for this id.
     */
    private static void department() throws Exception {
        DepartmentInfo info = new DepartmentInfo();
        info.setId(5L);
        info.setName("心内科");
        DatabaseHelper.getXDao(DepartmentInfo.class).create(info);
    }
}

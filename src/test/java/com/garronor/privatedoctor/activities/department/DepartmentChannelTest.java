package com.garronor.privatedoctor.activities.department;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.PatientSessionFragment;
import com.garronor.privatedoctor.activities.common.batch.BatchTrialServiceActivity;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientAdapter;
import com.garronor.privatedoctor.activities.department.common.CommonDeptCrewChooseActivity;
import com.garronor.privatedoctor.activities.department.doctorrequest.DepartDoctorRequestListActivity;
import com.garronor.privatedoctor.activities.department.manager.DepartManagerActivity;
import com.garronor.privatedoctor.activities.department.sort.DeptPatientSortByFeeActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentDirectorTrialSeriviceActivity;
import com.garronor.privatedoctor.activities.department.trialservice.DepartmentDirectorTrialServiceActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.HistoryPatientActivity;
import com.garronor.privatedoctor.activities.patient.tab.department.TabDepartmentFragment;
import com.garronor.privatedoctor.activities.web.sub.PaymentNotifyActivity;
import com.garronor.privatedoctor.activities.worksite.MultiSendServiceActivity;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.wrapper.http.work.service.LoginService;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The department screens that ask over the WebSocket channel, against what the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DepartmentChannelTest {

    private Application app;
    /**
     * The logged-in doctor; most backend posts in these tests are made with it.
     */
    private LoginResponse login;

    @Before
    public void login() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        login = TestBackend.login(app, "13800000941", "secret");
        TestBackend.connect(app);
        // Only the local row: id 5, a name, and no approval needed.
        DepartmentInfo info = new DepartmentInfo();
        info.setId(5L);
        info.setName("心内科");
        info.setNeedApprove(false);
        DatabaseHelper.getXDao(DepartmentInfo.class).create(info);
        // As the department info parser does: the doctor takes the department's id.
        AuthUtils.setDepartmentId(5L);
    }

    /** Another doctor whom the logged-in one adds to department 5 (and so heads it); both named. */
    private long colleague() throws Exception {
        // A second account, signed up and named at the backend.
        TestBackend.signUp("13800000942", "secret");
        // Logs in through the Retrofit LoginService, which takes no Application, unlike
        // TestBackend.login; its LoginResponse authorises this doctor's posts.
        LoginResponse other = TestBackend.retrofit().create(LoginService.class)
                .login("13800000942", "secret", "v", "1.0", "m", "", "did", "35", "android").execute().body();
        ChatTests.post(other, "account/info", new FormBody.Builder().add("name", "李医生").build());
        // The logged-in doctor is named too, so both crew members have names.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("name", "王主任").build());
        long id = other.getDoctor().getLoginId();
        // The logged-in doctor posts the other's id to department 5; the other's id is returned
        // for later calls.
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(id)).build());
        return id;
    }

    private void pay(String amount, String departId) throws Exception {
        // The phone ends in the amount's length, so "12000" gives suffix 5 and "990" gives 3; two
        // payments of equal length in one test would reuse one phone.
        long patientId = ChatTests.addPatient(login, "1390000094" + amount.length());
        // The amount is in hundredths: 12000 is shown as 120.00 and 990 as 9.90 in the tests
        // below.
        ChatTests.post(login, "from/patient/" + patientId + "/pay", new FormBody.Builder().add("amount", amount).add("departId", departId).build());
    }

    @Test
    public void managerListsTheCrewTheChannelGives() throws Exception {
        // After this the crew is the logged-in doctor plus the colleague.
        colleague();
        Activity activity = Robolectric.buildActivity(DepartManagerActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.actionbar_common_backable_title_tv);
        // The title's count is the crew size, two here, and it arrives over the channel.
        await(() -> "科室管理(2)".equals(title.getText().toString()));
    }

    @Test
    public void crewChooserFetchesTheCrewWhenNoneIsStored() throws Exception {
        colleague();
        // The department schedule's doctor filter opens it.
        Activity activity = Robolectric.buildActivity(CommonDeptCrewChooseActivity.class,
                CommonDeptCrewChooseActivity.newIntent(app, -1L)).setup().get();
        // Nothing is stored locally for the crew, so the groups have to come from the fetch.
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lv_depart_doctors);
        // One group per crew member: two.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
    }

    @Test
    public void requestListFetchesTheRequestingDoctor() throws Exception {
        // A doctor asks to join the department that the logged-in one heads; the crew's channels get the request.
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        // A third doctor asks to join; the request reaches the logged-in doctor's channel.
        ChatTests.post(ChatTests.doctor("13800000943", "李医生"), "api/depart/5/join", new FormBody.Builder().build());
        DepartDoctorRequestListActivity activity = Robolectric.buildActivity(DepartDoctorRequestListActivity.class,
                new Intent(app, DepartDoctorRequestListActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.request_list_id);
        // The adapter is null until the list loads, hence the null check before counting.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Opening the only request starts a screen whose "depart_doctor" extra carries the
        // requester's contact.
        activity.onItemClick(0);
        assertEquals("李医生", ((DepartDoctorViewModel) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("depart_doctor")).getDoctorContact().getName());
    }

    @Test
    public void directorSettlementShowsWhatPatientsPaidTheDepartment() throws Exception {
        // One payment of 12000 to department 5.
        pay("12000", "5");
        // The department tab's settlement entry opens it.
        Activity activity = Robolectric.buildActivity(DepartmentDirectorTrialServiceActivity.class,
                DepartmentDirectorTrialServiceActivity.newIntent(app, 5L)).setup().get();
        TextView total = (TextView) activity.findViewById(R.id.tv_trial_service_main_all_pay);
        // 12000 in hundredths is shown as 120.00.
        await(() -> "120.00".equals(total.getText().toString()));
    }

    @Test
    public void departmentServiceShowsTheServiceAndIncomeTheChannelGives() throws Exception {
        // The service JSON sets 15 trial days for department 5.
        ChatTests.post(login, "account/service?departId=5", RequestBody.create(MediaType.parse("application/json"),
                "{\"doctorId\":5,\"trialService\":2,\"trialDays\":15,\"perTimeEnabled\":false,\"perMonthEnabled\":false,\"perCallEnabled\":true,\"perCallPrice\":5000}"));
        pay("990", "5");
        // The department chat's service page opens it for the director.
        Activity activity = Robolectric.buildActivity(DepartmentDirectorTrialSeriviceActivity.class,
                DepartmentDirectorTrialSeriviceActivity.createIntent(app, 5L, true)).setup().get();
        TextView days = (TextView) activity.findViewById(R.id.tv_free_day);
        TextView income = (TextView) activity.findViewById(R.id.trial_service_main_all_pay_num_tv_id);
        // Waits until both values are shown: 15 days, and 990 shown as 9.90.
        await(() -> "15天".equals(days.getText().toString()) && "9.90".equals(income.getText().toString()));
    }

    @Test
    public void departmentServiceSetByACrewMemberIsTheOneTheOthersRead() throws Exception {
        // The colleague sets the service with 20 days, which must replace anything the head would
        // read.
        long other = colleague();
        LoginResponse his = TestBackend.retrofit().create(LoginService.class)
                .login("13800000942", "secret", "v", "1.0", "m", "", "did", "35", "android").execute().body();
        ChatTests.post(his, "account/service?departId=5", RequestBody.create(MediaType.parse("application/json"),
                "{\"doctorId\":" + other + ",\"trialService\":2,\"trialDays\":20,\"perCallEnabled\":true,\"perCallPrice\":5000}"));
        Activity activity = Robolectric.buildActivity(DepartmentDirectorTrialSeriviceActivity.class,
                DepartmentDirectorTrialSeriviceActivity.createIntent(app, 5L, true)).setup().get();
        TextView days = (TextView) activity.findViewById(R.id.tv_free_day);
        await(() -> "20天".equals(days.getText().toString()));
    }

    @Test
    public void renamedDepartmentReadsItsNewNameOnTheManagerAndTheTab() throws Exception {
        // The department is named for its head's department until its crew name it.
        ChatTests.post(login, "account/info", new FormBody.Builder().add("department", "心内科").build());
        // The logged-in doctor becomes head of department 5 alone, after his own department field
        // is set.
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        // A bare FragmentActivity hosts the department tab; commitNow attaches it at once so it
        // can later show the new name.
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDepartmentFragment()).commitNow();
        // The controller is kept so the manager can later be given the form's reply through
        // newIntent.
        ActivityController<DepartManagerActivity> manager = Robolectric.buildActivity(DepartManagerActivity.class).setup();
        TextView name = (TextView) manager.get().findViewById(R.id.depart_manager_depart_name_tv_id);
        await(() -> "心内科".equals(name.getText().toString()));

        manager.get().findViewById(R.id.rl_depart_name).performClick();
        // The form is built from the intent that the name row started.
        Activity form = Robolectric.buildActivity(ShortCommonResultFormActivity.class, shadowOf(manager.get()).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.short_common_result_form_singleline_et)).setText("心血管内科");
        // Saving starts the manager again with the typed name.
        form.findViewById(R.id.actionbar_short_common_result_form_save_tv).performClick();
        // The form brings the text back to the manager by name, with CLEAR_TOP: the system gives it to this manager
        // (onNewIntent) only when its launch mode keeps the one instance; else a new, empty manager takes it.
        Intent back = shadowOf(form).getNextStartedActivity();
        // This check makes the newIntent below match what the system would do: with another launch
        // mode, the text would go to a new manager.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Delivers the form's intent to the existing manager, which then shows the new name at
        // once.
        manager.newIntent(back);
        assertEquals("心血管内科", name.getText().toString());

        // The action bar's right text is clicked after the rename; only then is the tab, a
        // separate screen, expected to show the new name.
        manager.get().findViewById(R.id.actionbar_common_backable_right_tv).performClick();
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            tab.getWindow().getDecorView().findViewsWithText(found, "心血管内科", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** The department chat, opened in the app, with a patient of the department, one of the logged-in doctor's. */
    private MainActivity departmentChat(long patientId) throws Exception {
        // The patient is stored locally as a member of department 5 before the chat opens.
        DeptPatient patient = new DeptPatient();
        patient.setPatientId(patientId);
        patient.setDepartId(5L);
        patient.setName("王芳");
        patient.setSubscribeStatus(1L);
        DatabaseHelper.getXDao(DeptPatient.class).create(patient);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xr://chat.department?patientId=" + patientId))).setup().get();
        // The chat is ready once its input field exists.
        await(() -> main.findViewById(R.id.et_input) != null);
        return main;
    }

    /** The items of the patient card's more menu, in the department chat opened from its link. */
    private static ViewGroup cardMoreItems(long patientId) throws Exception {
        // Opens the department chat the same way as departmentChat, but without storing a
        // DeptPatient; the tests that call it wait for the channel to bring one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xr://chat.department?patientId=" + patientId))).setup().get();
        await(() -> main.findViewById(R.id.et_input) != null);
        ((Toolbar) main.findViewById(R.id.chat_toolbar)).getMenu().performIdentifierAction(R.id.menu_patient_edit, 0);
        // WindowManagerGlobal's mViews lists the root view of each open window; the last one is
        // the card's, the most recently added.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        windows.get(windows.size() - 1).findViewById(R.id.chat_patient_new_card_popup_more_iv).performClick();
        // The more button opens a dialog; its content's first child is the menu whose children are
        // the items.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The open chat (none: null). */
    private static PatientSessionFragment chat(FragmentManager manager) {
        // Depth-first: a PatientSessionFragment is returned directly; otherwise only added
        // fragments are searched through their child managers.
        for (Fragment fragment : manager.getFragments()) {
            PatientSessionFragment chat = fragment instanceof PatientSessionFragment ? (PatientSessionFragment) fragment
                    : fragment.isAdded() ? chat(fragment.getChildFragmentManager()) : null;
            if (chat != null) {
                return chat;
            }
        }
        return null;
    }

    /** The texts the open chat shows, from the bottom (the newest) up. */
    private static String shown(FragmentManager manager) {
        StringBuilder texts = new StringBuilder();
        PatientSessionFragment chat = chat(manager);
        // Reads the chat's private mMessages list by reflection; with no open chat, it uses an
        // empty list and returns "".
        for (ChatMessage<?> message : chat != null ? ReflectionHelpers.<List<ChatMessage<?>>>getField(chat, "mMessages") : new ArrayList<ChatMessage<?>>()) {
            // Each content ends in '|', so a pattern can anchor a whole message, for example
            // "还是疼|".
            texts.append(message.getContent()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void departmentPatientChatReachesBothCrewMembers() throws Exception {
        // The other doctor heads the department alone when its patient writes to it; his /sync gives it.
        LoginResponse other = ChatTests.doctor("13800000946", "李医生");
        // With an empty body, the other doctor is head of department 5 alone.
        ChatTests.post(other, "depart/5/doctor", new FormBody.Builder().build());
        long patientId = ChatTests.wechatPatient(login, "13900000946");
        ChatTests.post(login, "from/patient/" + patientId + "/chat", new FormBody.Builder().add("departId", "5").add("typ", "0").add("guid", "g946").add("content", "我胸口疼").build());
        // The patient's message is in the other doctor's sync before the logged-in doctor joins.
        assertTrue(ChatTests.sync(other).contains("我胸口疼"));
        // He adds the logged-in doctor, whose department chat asks for its history.
        ChatTests.post(other, "depart/5/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        // Once added, the logged-in doctor opens the chat, which must load that earlier message as
        // history.
        MainActivity main = departmentChat(patientId);
        await(() -> shown(main.getSupportFragmentManager()).contains("我胸口疼"));
        // The patient's next message and the other doctor's reply (the department chat's HTTP send) are pushed to the chat.
        ChatTests.post(login, "from/patient/" + patientId + "/chat", new FormBody.Builder().add("departId", "5").add("typ", "0").add("guid", "g947").add("content", "还是疼").build());
        // The reply goes through the department chat's HTTP path with departId 5; both it and the
        // patient's next message must reach the open chat through the channel.
        ChatTests.post(other, "patient/" + patientId + "/chat?departId=5", new FormBody.Builder().add("typ", "0").add("guid", "g948").add("content", "请来复诊").build());
        await(() -> shown(main.getSupportFragmentManager()).contains("还是疼|") && shown(main.getSupportFragmentManager()).contains("请来复诊|"));
    }

    @Test
    public void aCrewMemberAddsTheDepartmentsPatientToHisOwnFromTheChatsMore() throws Exception {
        // The other doctor's WeChat patient follows the department, which the logged-in doctor is in.
        LoginResponse other = ChatTests.doctor("13800000881", "李医生");
        ChatTests.post(other, "depart/5/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(login.getDoctor().getLoginId())).build());
        // The request reply is JSON; the regex keeps the digits after "patientId":, so
        // "patientId":77 yields 77.
        long patientId = Long.parseLong(ChatTests.post(other, "from/patient/request", new FormBody.Builder().add("doctorId", String.valueOf(other.getDoctor().getLoginId()))
                .add("name", "王芳").add("phone", "13900000881").build()).replaceAll(".*\"patientId\":(\\d+).*", "$1"));
        // The patient is approved, then follows department 5, so the channel brings one
        // DeptPatient.
        ChatTests.post(other, "patient/" + patientId + "/approve", new FormBody.Builder().build());
        ChatTests.post(other, "from/patient/" + patientId + "/depart", new FormBody.Builder().add("departId", "5").build());
        await(() -> DatabaseHelper.getXDao(DeptPatient.class).queryForAll().size() == 1);
        // The patient card's more button in the department chat, then 添加到我的患者: the patient is his own too, and 我的患者 has him.
        ViewGroup items = cardMoreItems(patientId);
        // The first item of the card's more menu is the add-to-mine entry.
        assertEquals("添加到我的患者", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        // Success is shown as an AlertDialog whose message is 添加成功; the wait checks both the
        // dialog type and the text.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals("添加成功"));
        PatientDao mine = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        // The patient then reaches the doctor's own patients, matched by name.
        await(() -> {
            for (Patient patient : mine.queryForAll()) {
                if ("王芳".equals(patient.getName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aPatientBlockedFromTheDepartmentChatIsInTheDepartmentsHistoryAndRestoredFromIt() throws Exception {
        // The doctor's own WeChat patient follows department 5, which the doctor heads.
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        long patientId = ChatTests.wechatPatient(login, "13900000882");
        // The doctor's own patient follows the department, and the channel brings exactly one
        // DeptPatient.
        ChatTests.post(login, "from/patient/" + patientId + "/depart", new FormBody.Builder().add("departId", "5").build());
        await(() -> DatabaseHelper.getXDao(DeptPatient.class).queryForAll().size() == 1);
        // The patient card's more button in the department chat, then 屏蔽该患者 and its confirmation: the department's patients drop him.
        ViewGroup items = cardMoreItems(patientId);
        // The second item of the card's more menu is the block entry, followed by a confirmation
        // dialog.
        assertEquals("屏蔽该患者", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the department's local patients are empty.
        await(() -> DatabaseHelper.getXDao(DeptPatient.class).queryForAll().isEmpty());

        // The doctor's own 历史患者 has none.
        HistoryPatientActivity own = Robolectric.buildActivity(HistoryPatientActivity.class, HistoryPatientActivity.newIntent(app, -1)).setup().get();
        // -1 opens the doctor's own history, which shows its no-result view.
        await(() -> own.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        // 收益排行's footer opens the department's, which lists him among the blocked; restored, he is the department's again.
        DeptPatientSortByFeeActivity byFee = Robolectric.buildActivity(DeptPatientSortByFeeActivity.class, DeptPatientSortByFeeActivity.newIntent(app, 5L)).setup().get();
        // getAdapter gives the flat list, whose last row is the footer; getView builds it without
        // a parent and clicking it starts the department's history.
        ListAdapter rows = ((ExpandableListView) byFee.findViewById(R.id.elv_patients)).getAdapter();
        rows.getView(rows.getCount() - 1, null, null).performClick();
        // The department's history is built from the intent that the footer started.
        HistoryPatientActivity history = Robolectric.buildActivity(HistoryPatientActivity.class, shadowOf(byFee).getNextStartedActivity()).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) history.findViewById(R.id.selection_lv)).getExpandableListAdapter();
        await(() -> groups.getGroupCount() > 0);
        // The first group is the blocked patients, whose name shows the count, 1.
        assertEquals("屏蔽消息的患者 | 1", ((PatientGroupChooseOption) groups.getGroup(0)).getName());
        // Calls the row menu handler directly with the first child's patient; the confirmation
        // dialog follows.
        history.onMenuClicked(true, 0, ((PatientChildChooseOption) groups.getChild(0, 0)).getPatient());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The patient is back in the department with subscribe status 1.
        await(() -> DatabaseHelper.getXDao(DeptPatient.class).queryForAll().size() == 1
                && DatabaseHelper.getXDao(DeptPatient.class).queryForAll().get(0).getSubscribeStatus() == 1L);
    }

    @Test
    public void departmentChatReadsOldestAtTheTopAndAnEarlierPageLoadsAboveIt() throws Exception {
        // The patient writes one message more than a page (50); the first a moment before the others.
        long patientId = ChatTests.wechatPatient(login, "13900000947");
        // 51 messages against a page of 50: the newest page holds messages 2 through 51, which
        // leaves message 1 for the earlier page.
        for (int i = 1; i <= 51; i++) {
            ChatTests.post(login, "from/patient/" + patientId + "/chat", new FormBody.Builder().add("departId", "5").add("typ", "0").add("guid", "g947-" + i).add("content", "第" + i + "条").build());
            if (i == 1) {
                // A 5 ms pause after the first message gives it a strictly earlier time than the
                // other 50.
                Thread.sleep(5);
            }
        }
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        MainActivity main = departmentChat(patientId);
        // The shown string runs newest first, so 51 precedes 50, which precedes 2.
        await(() -> shown(main.getSupportFragmentManager()).matches("(?s).*第51条\\|.*第50条\\|.*第2条\\|.*"));
        // The first message must not be on the first page.
        assertFalse(shown(main.getSupportFragmentManager()).contains("第1条|"));
        // Pulled down, the earlier page comes above the top one.
        chat(main.getSupportFragmentManager()).onRefresh();
        // The earlier page goes above the top one, so in the newest-first string 2 now precedes 1.
        await(() -> shown(main.getSupportFragmentManager()).matches("(?s).*第2条\\|.*第1条\\|.*"));
    }

    @Test
    public void departmentChatsMorePanelOffersTheDocumentsOnce() throws Exception {
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        MainActivity main = departmentChat(ChatTests.addPatient(login, "13900000950"));
        // Reads the chat's default more-panel items by reflection.
        InputMoreItem[] items = ReflectionHelpers.callInstanceMethod(chat(main.getSupportFragmentManager()), "getDefaultInputMoreItems");
        // The document item must appear exactly once.
        assertEquals(1, Collections.frequency(Arrays.asList(items), InputMoreItems.MORE_DOCUMENT));
    }

    @Test
    public void departmentChatTextIsKeptOverTheChannel() throws Exception {
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        MainActivity main = departmentChat(ChatTests.addPatient(login, "13900000941"));
        ((EditText) main.findViewById(R.id.et_input)).setText("请按时服药");
        main.findViewById(R.id.btn_send).performClick();
        // ChatTests.send performs the send and returns its result; the result's message becomes
        // the failure text.
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        // The sent text is then in the doctor's sync at the backend.
        assertTrue(ChatTests.sync(login).contains("请按时服药"));
    }

    @Test
    public void managerAddsCertifiedFriendsToTheCrew() throws Exception {
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        ArrayList<Long> chosen = new ArrayList<>();
        for (String phone : new String[]{"13800000944", "13800000945"}) {
            LoginResponse friend = ChatTests.doctor(phone, "李医生");
            // Each friend asks for certification, and the support path then sets status 3 for that
            // request.
            ChatTests.post(friend, "account/certify", new FormBody.Builder().add("typ", "0").build());
            ChatTests.post(friend, "from/support/" + friend.getDoctor().getLoginId() + "/certify", new FormBody.Builder().add("typ", "0").add("status", "3").build());
            // The friendship makes the doctor able to choose them; their ids are what the add
            // screen returns.
            ChatTests.befriend(login, friend);
            chosen.add(friend.getDoctor().getLoginId());
        }
        // Both friends must be stored locally before the manager opens.
        await(() -> new DoctorFriendManager().getDoctorFriendNoRequestList().size() == 2);
        DepartManagerActivity manager = Robolectric.buildActivity(DepartManagerActivity.class).setup().get();
        TextView title = (TextView) manager.findViewById(R.id.actionbar_common_backable_title_tv);
        // The crew is just the head at first: 科室管理(1).
        await(() -> "科室管理(1)".equals(title.getText().toString()));
        // The + after the one doctor opens 添加医生, which gives back the friends chosen.
        manager.onItemClick(1);
        // Returns the chosen ids under "value", as the add screen does; the crew then grows to 3.
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("value", chosen));
        await(() -> "科室管理(3)".equals(title.getText().toString()));
    }

    @Test
    public void batchFreeFollowUpChangesTheDepartmentsPatients() throws Exception {
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().build());
        // A WeChat patient of the doctor follows the department; the channel brings him to its patients.
        long patientId = Long.parseLong(ChatTests.post(login, "from/patient/request", new FormBody.Builder().add("doctorId", String.valueOf(login.getDoctor().getLoginId()))
                .add("name", "王芳").add("phone", "13900000948").build()).replaceAll(".*\"patientId\":(\\d+).*", "$1"));
        // The patient follows department 5; countOf waits until the channel brings him.
        ChatTests.post(login, "from/patient/" + patientId + "/depart", new FormBody.Builder().add("departId", "5").build());
        await(() -> DatabaseHelper.getXDao(DeptPatient.class).countOf() == 1);
        // 科室工具's 科室批量改限免: all the department's patients chosen, free for 3 days.
        BatchTrialServiceActivity batch = Robolectric.buildActivity(BatchTrialServiceActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xr://depart.service.trial.batch")).setClass(app, BatchTrialServiceActivity.class)).setup().get();
        // The batch screen starts the chooser for result on its own; peek waits without consuming
        // it.
        await(() -> shadowOf(batch).peekNextStartedActivityForResult() != null);
        // get consumes that launch, so it is not seen again.
        Intent choose = shadowOf(batch).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(PatientSelectionActivity.class, choose).setup().get();
        // The chooser has loaded once its one group appears.
        await(() -> ((ExpandableListView) chooser.findViewById(R.id.elv_patients)).getExpandableListAdapter().getGroupCount() == 1);
        chooser.findViewById(R.id.rb_select_all).performClick();
        chooser.findViewById(R.id.btn_next).performClick();
        // The chooser's code and intent are forwarded to the batch screen as its result.
        shadowOf(batch).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Trial type 2 for 3 days with 0 messages, returned as the trial form's result under
        // RESULT_TRIAL_SERVICE.
        TrialService chosen = new TrialService();
        chosen.setTrialService(2);
        chosen.setTrialDays(3);
        chosen.setTrialMessages(0);
        // Answers the next launch that the batch screen made for result, which follows the
        // chooser.
        shadowOf(batch).receiveResult(shadowOf(batch).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_TRIAL_SERVICE", chosen));
        // The department's patients by fee show him free for a number of days.
        await(() -> {
            // A fresh screen is built on every poll, so each try reads the department's patients
            // anew.
            Activity fee = Robolectric.buildActivity(DeptPatientSortByFeeActivity.class, DeptPatientSortByFeeActivity.newIntent(app, 5L)).setup().get();
            ExpandableListView list = (ExpandableListView) fee.findViewById(R.id.elv_patients);
            // The fee list has 7 groups once it has loaded.
            await(() -> list.getExpandableListAdapter().getGroupCount() == 7);
            DeptAllPatientAdapter adapter = (DeptAllPatientAdapter) list.getExpandableListAdapter();
            // Group 4 is the free-for-days group and must hold the one patient.
            return "限天数免费随访".equals(adapter.getGroup(4).getGroupName()) && adapter.getChildrenCount(4) == 1;
        });
    }

    @Test
    public void batchVipSendRecommendsTheServiceToThePatientAnotherCrewMemberBrought() throws Exception {
        LoginResponse other = ChatTests.doctor("13800000949", "李医生");
        // The logged-in doctor heads department 5 and adds the other doctor.
        ChatTests.post(login, "depart/5/doctor", new FormBody.Builder().add("doctorIds", String.valueOf(other.getDoctor().getLoginId())).build());
        // His WeChat patient follows the department, whose service he opened.
        long patientId = ChatTests.wechatPatient(other, "13900000949");
        ChatTests.post(other, "from/patient/" + patientId + "/depart", new FormBody.Builder().add("departId", "5").build());
        // The other doctor enables the per-time service with price 2000.
        ChatTests.post(other, "account/service?departId=5", RequestBody.create(MediaType.parse("application/json"), "{\"perTimeEnabled\":true,\"perTimePrice\":2000}"));
        // The channel brings the other doctor's patient as the department's one patient.
        await(() -> DatabaseHelper.getXDao(DeptPatient.class).countOf() == 1);
        // 科室工具's 科室批量VIP发送: the service tapped, its notice sent to the department's patients chosen.
        MultiSendServiceActivity activity = Robolectric.buildActivity(MultiSendServiceActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xr://depart.service.notify.batch")).setClass(app, MultiSendServiceActivity.class)).setup().get();
        RecyclerView services = (RecyclerView) activity.findViewById(R.id.rv_services);
        // The one service offered.
        await(() -> services.getAdapter().getItemCount() == 1);
        // Measures and lays out the list at 480 by 800, so its first child has a size and position
        // to receive touches.
        services.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        services.layout(0, 0, 480, 800);
        // Down then up at x 240 and half the first child's height makes a tap on the first
        // service.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            services.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 240, services.getChildAt(0).getHeight() / 2f, 0));
        }
        // The tap starts the payment notice screen.
        Intent notice = shadowOf(activity).getNextStartedActivity();
        Activity notify = Robolectric.buildActivity(PaymentNotifyActivity.class, notice).setup().get();
        notify.findViewById(R.id.btn_notify).performClick();
        // Its notify button starts the patient chooser.
        Intent choose = shadowOf(notify).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(PatientSelectionActivity.class, choose).setup().get();
        await(() -> ((ExpandableListView) chooser.findViewById(R.id.elv_patients)).getExpandableListAdapter().getGroupCount() == 2); // 未分组患者, 未付费患者
        // Selects all the department's patients and moves on.
        chooser.findViewById(R.id.rb_select_all).performClick();
        chooser.findViewById(R.id.btn_next).performClick();
        // The chooser's result goes back to the notice screen, and the notice screen's result goes
        // back to the service list.
        shadowOf(notify).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(activity).receiveResult(notice, Activity.RESULT_OK, shadowOf(notify).getResultIntent());
        // The patient's outbox at the backend then contains a service: message.
        await(() -> TestBackend.outbox("13900000949").contains("service:"));
    }
}

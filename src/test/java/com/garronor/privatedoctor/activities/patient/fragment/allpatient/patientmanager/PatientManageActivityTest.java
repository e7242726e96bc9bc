/*
 * Drives the patient management screens under Robolectric against TestBackend: the menu of
 * PatientManageActivity, the batch scenes of PatientBatchOperationActivity, phone-patient
 * management, history and merging. Each test that uses the backend logs in its own doctor and
 * seeds patients through the ChatTests helpers. It then opens each screen from the intent the
 * previous screen started, or from its newIntent. The start helper builds whatever activity an
 * intent names and waits until its selection_lv list has groups; list and selectAllAndConfirm then
 * work on that same list. Results are read from views, toasts, dialogs and the doctor's synced
 * messages.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import static com.garronor.privatedoctor.activities.chats.ChatTests.addPatient;
import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static com.garronor.privatedoctor.activities.chats.ChatTests.post;
import static com.garronor.privatedoctor.activities.chats.ChatTests.sync;
import static com.garronor.privatedoctor.activities.chats.ChatTests.wechatPatient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;

import localbackend.TestBackend;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Patient management as the patient list's header opens it: its menus, the batch scenes, history and merging. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PatientManageActivityTest {

    /**
     * One application instance shared by the tests and passed to every newIntent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuOpensPhonePatientsAndUnfollowedPatients() {
        // Needs no backend: only the intents the menu starts are checked.
        Activity menu = Robolectric.buildActivity(PatientManageActivity.class, PatientManageActivity.newIntent(app, -1)).setup().get();
        menu.findViewById(R.id.tv_phone_patient_manager).performClick();
        assertEquals(PhonePatientManageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.tv_un_follow_patient).performClick();
        // The unfollowed entry opens the batch screen, with its scene in the operation extra.
        assertEquals(PatientBatchOperationActivity.Scenes.WX_UN_FOLLOW, shadowOf(menu).getNextStartedActivity().getIntExtra("operation", -1));
    }

    @Test
    public void notifyToCompleteOpensThePageOfThePatientsLackingTheirProfile() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000615", "secret");
        long done = addPatient(login, "13700000616");
        // This patient gets nickname, gender and birth filled, so only the other patient should be
        // listed as lacking a profile.
        post(login, "patient/" + done + "/info", new FormBody.Builder().add("nickName", "王芳").add("gender", "2").add("birth", "315504000000").build());
        long lacking = addPatient(login, "13700000615");
        Activity menu = Robolectric.buildActivity(PatientManageActivity.class, PatientManageActivity.newIntent(app, -1)).setup().get();
        menu.findViewById(R.id.ll_notify_patient_complete).performClick();
        // The web page is built from the intent the menu started, and its HTML is read from the
        // WebFragment's WebView.
        WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        String html = WebSubActivitiesTest.page(((WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView());
        // The HTML is the failure message, so a failed check shows the page itself.
        assertTrue(html, html.contains("<li>13700000615 未填：姓名、性别、出生日期</li>") && !html.contains("王芳"));

        // Its button posts the request to each listed patient's chat, as the page's script does; he gets it as a text (typ 0).
        Matcher button = Pattern.compile("post\\('/patient/chat','[^']*','([^']*)'\\+encodeURIComponent\\('([^']*)'\\)").matcher(html);
        assertTrue(html, button.find());
        // Rebuilds the script's body as the prefix followed by the encoded text, posted as form
        // data.
        post(login, "patient/chat", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), button.group(1) + URLEncoder.encode(button.group(2), "UTF-8")));
        String synced = sync(login);
        // The synced JSON must address a text message to the lacking patient from this doctor, and
        // must contain the unencoded text.
        assertTrue(synced, synced.contains("\"to\":" + lacking + ",\"doctorId\":" + login.getDoctor().getLoginId() + ",\"typ\":\"0\"") && synced.contains(button.group(2)));
    }

    @Test
    public void aNewPatientIsNotLongLost() throws Exception {
        TestBackend.start();
        addPatient(TestBackend.login(app, "13800000614", "secret"), "13700000614");
        Activity lost = Robolectric.buildActivity(PatientBatchOperationActivity.class,
                PatientBatchOperationActivity.newIntent(app, -1, PatientBatchOperationActivity.Scenes.NOT_CONTACT)).setup().get();
        await(() -> "暂无久未联系的患者".equals(((TextView) lost.findViewById(R.id.tv_no_result)).getText().toString()));
    }

    @Test
    public void phonePatientsAreRemindedAndDeleted() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000611", "secret");
        addPatient(login, "13700000611");
        Activity phoneMenu = Robolectric.buildActivity(PhonePatientManageActivity.class, PhonePatientManageActivity.newIntent(app, -1)).setup().get();
        phoneMenu.findViewById(R.id.tv_batch_remind).performClick();
        // The remind screen is built from the intent the phone menu started, and start waits until
        // its list has groups.
        Activity remind = start(shadowOf(phoneMenu).getNextStartedActivity());
        selectAllAndConfirm(remind);
        await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));

        phoneMenu.findViewById(R.id.tv_batch_delete).performClick();
        Activity delete = start(shadowOf(phoneMenu).getNextStartedActivity());
        // The group name ends with its count, here the one patient added without WeChat.
        assertEquals("未用微信加过我的患者 | 1", ((PatientGroupChooseOption) list(delete).getGroup(0)).getName());
        selectAllAndConfirm(delete);
        // Deleting every phone patient empties the list, so the no-result view shows.
        await(() -> delete.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals("暂无手机号患者", ((TextView) delete.findViewById(R.id.tv_no_result)).getText().toString());
    }

    @Test
    public void unfollowedPatientIsArchivedThenDeletedFromHistory() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000612", "secret");
        long id = wechatPatient(login, "13700000612");
        // Unfollowing the WeChat patient at the backend puts him into the WX_UN_FOLLOW scene
        // opened next.
        post(login, "from/patient/" + id + "/unfollow", new FormBody.Builder().build());
        PatientBatchOperationActivity unfollowed = (PatientBatchOperationActivity) start(
                PatientBatchOperationActivity.newIntent(app, -1, PatientBatchOperationActivity.Scenes.WX_UN_FOLLOW));
        // Calls onItemClick(0, 0) directly, without a row view, to select the patient before the
        // archive button is pressed.
        unfollowed.onItemClick(0, 0);
        unfollowed.findViewById(R.id.btn_to_be_history_patient).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The archived patient leaves this scene, so its list shows the empty view.
        await(() -> unfollowed.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);

        HistoryPatientActivity history = (HistoryPatientActivity) start(HistoryPatientActivity.newIntent(app, -1));
        PatientGroupChooseOption group = (PatientGroupChooseOption) list(history).getGroup(0);
        assertEquals("取消关注微信的患者 | 1", group.getName());
        // A patient who left WeChat can't be restored: the menu's first item deletes.
        history.onMenuClicked(false, 0, ((PatientChildChooseOption) list(history).getChild(0, 0)).getPatient());
        await(() -> history.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals("删除患者成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mergeReportsDone() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000613", "secret");
        Activity merge = Robolectric.buildActivity(PatientBatchMergeActivity.class, PatientBatchMergeActivity.newIntent(app, -1)).setup().get();
        merge.findViewById(R.id.btn_merge).performClick();
        // The dialog and its message view are checked for null first because the merge result
        // arrives asynchronously.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "合并完成，请返回患者列表查看".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    private static Activity start(Intent intent) throws Exception {
        // The class named in the intent's component must be an Activity, or asSubclass throws.
        // Waiting for groups means this helper suits only screens that load at least one group.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        await(() -> list(activity).getGroupCount() > 0);
        return activity;
    }

    private static ExpandableListAdapter list(Activity activity) {
        // Every screen opened through start keeps its selection in an ExpandableListView with the
        // id selection_lv.
        return ((ExpandableListView) activity.findViewById(R.id.selection_lv)).getExpandableListAdapter();
    }

    private static void selectAllAndConfirm(Activity activity) {
        // Ticks the select-all box first, so confirm acts on every listed patient.
        activity.findViewById(R.id.chk_all).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
    }
}

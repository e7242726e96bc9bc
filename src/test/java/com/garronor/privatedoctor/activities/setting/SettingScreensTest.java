/*
 * Runs several settings screens under Robolectric against TestBackend. Each screen is opened with
 * open(), which builds the activity from a plain intent and runs setup. A switch is judged by its
 * check box once idle() sees no dialog showing. A kept setting is judged by reopening the screen
 * or by reading Preferences or the local DAOs from DatabaseHelper. Tests that change the static
 * info-show type of PatientChatSession set it back to 5 at their end, because later tests see that
 * value.
 */
package com.garronor.privatedoctor.activities.setting;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.setting.clearcache.ClearCacheActivity;
import com.garronor.privatedoctor.activities.setting.font.ArticleFontSettingActivity;
import com.garronor.privatedoctor.activities.setting.font.SettingFontActivity;
import com.garronor.privatedoctor.activities.setting.main.DebugActivity;
import com.garronor.privatedoctor.activities.setting.main.PersonalizedSettingActivity;
import com.garronor.privatedoctor.activities.setting.notification.SettingNotificationActivity;
import com.garronor.privatedoctor.activities.setting.privacy.SettingPrivacyActivity;
import com.garronor.privatedoctor.activities.setting.syncmessage.SyncMessageActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.customview.FontSettingView;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.FormBody;

/** The settings rows of the settings screen, each opened as the row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SettingScreensTest {

    /**
     * JUnit makes a new instance for each test method, so this is read again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the screen from an intent that names it and runs setup; no extras are added.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /**
     * True when no dialog has been shown yet or the latest one is no longer showing; the switch
     * tests wait for this before reading a check box.
     */
    private static boolean idle() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void notificationSwitchIsKeptAfterReopening() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000301", "secret");
        TestBackend.connect(app);
        Activity notification = open(SettingNotificationActivity.class);
        // Window focus is given by hand before the switch is read.
        notification.onWindowFocusChanged(true);
        CheckBox preview = (CheckBox) notification.findViewById(R.id.setting_notification_preview_notify_cb);
        // The starting state is read rather than assumed, so the test holds whatever the default
        // is.
        boolean before = preview.isChecked();
        preview.performClick();
        // Lets any dialog close before the box is read.
        await(SettingScreensTest::idle);
        assertEquals(!before, preview.isChecked());
        // Finished, so the reopened screen below is a new instance.
        notification.finish();

        // The server's preference comes back over the channel; the screen opened again shows it.
        await(() -> {
            // Each check opens a new screen, so the wait ends once a fresh one shows the flipped
            // value.
            Activity again = open(SettingNotificationActivity.class);
            again.onWindowFocusChanged(true);
            return ((CheckBox) again.findViewById(R.id.setting_notification_preview_notify_cb)).isChecked() != before;
        });
    }

    @Test
    public void privacyRowSendsItsSwitch() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000302", "secret");
        Activity privacy = open(SettingPrivacyActivity.class);
        CheckBox findMe = (CheckBox) privacy.findViewById(R.id.setting_privacy_can_find_cb);
        boolean before = findMe.isChecked();
        // The row is clicked, not the box, and the box must still flip.
        privacy.findViewById(R.id.setting_privacy_can_find_view).performClick();
        await(SettingScreensTest::idle);
        assertEquals(!before, findMe.isChecked());
    }

    @Test
    public void withoutApprovalADoctorWhoAddsMeIsMyFriendAtOnce() throws Exception {
        TestBackend.start();
        LoginResponse me = TestBackend.login(app, "13800000311", "secret");
        TestBackend.connect(app);
        // 加我为好友时需要验证 (on until set) switched off.
        Activity privacy = open(SettingPrivacyActivity.class);
        // Focus is given by hand, as in the notification test.
        privacy.onWindowFocusChanged(true);
        privacy.findViewById(R.id.setting_privacy_need_approve_view).performClick();
        await(SettingScreensTest::idle);
        assertEquals(false, ((CheckBox) privacy.findViewById(R.id.setting_privacy_need_approve_cb)).isChecked());

        LoginResponse other = ChatTests.doctor("13800000312", "李医生");
        // The other doctor adds this one on the server.
        ChatTests.post(other, "friend/" + me.getDoctor().getLoginId() + "/add", new FormBody.Builder().build());
        // The local friend table, read while the connection made above is open.
        XDao<com.garronor.doctor.provider.dal.pojo.Friend, ?> friends = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        // Matches a row with the other doctor's login id and status 0; Integer.valueOf(0).equals
        // makes a null status a non-match instead of throwing.
        await(() -> friends.queryForAll().stream().anyMatch(f -> f.getLoginId() == other.getDoctor().getLoginId()
                && Integer.valueOf(0).equals(f.getStatus())));
    }

    @Test
    public void patientInfoChoiceNamesTheSessions() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000303", "secret");
        // A patient with both a name and a bed number, so the remark shows which one the choice
        // picked.
        com.garronor.doctor.provider.dal.pojo.Patient patient = new com.garronor.doctor.provider.dal.pojo.Patient();
        patient.setCname("张三");
        patient.setBedNo("12床");
        PatientChatSession session = new PatientChatSession();
        // The session lives only in memory; its remark is read from it below.
        session.setPatient(patient);
        // The chats show each patient by the choice the server took.
        open(SettingPatientInfoShowActivity.class).findViewById(R.id.setting_bed_no_rb).performClick();
        // The bed number becomes the remark once the chosen setting is applied.
        await(() -> "12床".equals(String.valueOf(session.getRemarkSequence())));
        // Puts the static show type back for later tests.
        PatientChatSession.setInfoShowType(5);
    }

    @Test
    public void patientInfoChoiceIsCheckedAfterReopening() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000308", "secret");
        TestBackend.connect(app);
        Activity choice = open(SettingPatientInfoShowActivity.class);
        // Picks the hospital-number choice; finish makes the next open a new instance.
        choice.findViewById(R.id.setting_hospital_no_rb).performClick();
        choice.finish();
        // The server's preference comes back over the channel; the screen opened again checks it.
        await(() -> {
            // The stored preference may still be null, so the check below guards against it.
            Preference stored = Preferences.PREFERENCE.getObjectSync();
            // 4 is the stored value this test expects for the hospital-number choice.
            return stored != null && stored.getPatientInfoShow() == 4;
        });
        // Opened only after the stored value matches, so the new screen can show it.
        View shown = open(SettingPatientInfoShowActivity.class).findViewById(R.id.setting_hospital_no_rb);
        // instanceof guards the cast, so a view that is not checkable keeps the wait going instead
        // of throwing.
        await(() -> shown instanceof Checkable && ((Checkable) shown).isChecked());
        // Puts the static show type back for later tests.
        PatientChatSession.setInfoShowType(5);
    }

    @Test
    public void syncFetchesThePatientsMessagesAgain() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000304", "secret");
        // The patient's message is posted on the server only; nothing goes to the local database
        // here.
        ChatTests.post(login, "from/patient/" + ChatTests.wechatPatient(login, "13900000304") + "/chat",
                new FormBody.Builder().add("typ", "0").add("content", "复诊时间").build());
        XDao<?, ?> messages = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        // Nothing is stored locally before the sync.
        assertEquals(0, messages.queryForAll().size());

        open(SyncMessageActivity.class).findViewById(R.id.sync_message_patient_view).performClick();
        // Exactly one local message after the sync row is tapped.
        await(() -> messages.queryForAll().size() == 1);
    }

    @Test
    public void syncFetchesWhatAFriendWroteToTheDoctorAndHisGroupChat() throws Exception {
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000309", "李医生");
        LoginResponse me = TestBackend.login(app, "13800000310", "secret");
        // The doctors become friends before the chat is sent.
        ChatTests.befriend(other, me);
        ChatTests.post(other, "friend/" + me.getDoctor().getLoginId() + "/chat", new FormBody.Builder().add("typ", "0").add("content", "请会诊").build());
        // Makes a group chat that includes this doctor; the reply's JSON holds its id after
        // "data":{"id":.
        String made = ChatTests.post(other, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(me.getDoctor().getLoginId())).build());
        // The regex keeps only the group's id digits to build the chat path.
        ChatTests.post(other, "groupchat/" + made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1") + "/chat", new FormBody.Builder().add("typ", "0").add("content", "请看病历").build());

        Activity sync = open(SyncMessageActivity.class);
        // Each row syncs its own kind of message, and each table must then hold exactly one.
        sync.findViewById(R.id.sync_message_friend_view).performClick();
        XDao<?, ?> friendMessages = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        await(() -> friendMessages.queryForAll().size() == 1);
        // The group row is tapped only after the friend message has arrived.
        sync.findViewById(R.id.sync_message_group_chat_view).performClick();
        XDao<?, ?> groupMessages = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
        await(() -> groupMessages.queryForAll().size() == 1);
    }

    @Test
    public void clearsTheSupportMessagesOnConfirm() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000305", "secret");
        XDao<SupportMessage, ?> messages = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
        SupportMessage message = new SupportMessage();
        message.setContent("您好");
        // One support message is stored locally, so the clear has something to remove.
        messages.create(message);
        Activity clear = open(ClearCacheActivity.class);
        clear.findViewById(R.id.tv_clear_support_chat_message).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The table empties only after the dialog's positive button is clicked.
        await(() -> messages.queryForAll().isEmpty());
    }

    @Test
    public void localSettingsAreStored() throws Exception {
        TestBackend.start();
        long me = TestBackend.login(app, "13800000306", "secret").getDoctor().getLoginId();
        // The about row's long press opens the debug screen.
        assertTrue(((TextView) open(DebugActivity.class).findViewById(R.id.tv_debug_info)).getText().toString().contains("Login: " + me));

        // Only the check box is kept from the opened screen.
        CheckBox shake = (CheckBox) open(PersonalizedSettingActivity.class).findViewById(R.id.cb_shake_support);
        // The switch listens once the stored value is shown.
        await(() -> ReflectionHelpers.getField(shake, "mOnCheckedChangeListener") != null);
        // The click comes only after the listener is set, so it is not lost.
        shake.performClick();
        // TRUE.equals counts a null value as not yet stored.
        await(() -> Boolean.TRUE.equals(Preferences.SHAKE_SUPPORT.getBooleanSync()));

        FontSettingView chat = (FontSettingView) open(SettingFontActivity.class).findViewById(R.id.fsv);
        // Calls the view's progress callback directly, as if the user moved it to step 2.
        chat.onProgressChanged(chat, 2, true);
        // Integer.valueOf(2).equals treats a null size as not yet stored.
        await(() -> Integer.valueOf(2).equals(Preferences.FONT_SIZE.getIntegerSync()));
    }

    @Test
    public void theArticlePreviewFollowsTheFontSetting() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000307", "secret");
        // The screen is built from the intent that newBuilder(app).build() gives.
        ArticleFontSettingActivity screen = Robolectric.buildActivity(ArticleFontSettingActivity.class, ArticleFontSettingActivity.newBuilder(app).build()).setup().get();
        // The preview's WebView comes from the WebFragment in the content container.
        WebView page = ((WebFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        // The preview is the app's own page of sample text.
        assertEquals("file:///android_asset/web_font_set.html", shadowOf(page).getLastLoadedUrl());
        // A Scanner with the \A delimiter reads the whole asset as one token, and the page must
        // contain a paragraph tag.
        assertTrue(new java.util.Scanner(app.getAssets().open("web_font_set.html"), "UTF-8").useDelimiter("\\A").next().contains("<p>"));
        // 100 is the zoom before any font choice is made.
        assertEquals(100, page.getSettings().getTextZoom());

        FontSettingView articleFont = (FontSettingView) screen.findViewById(R.id.fsv_article);
        // Step 3, passed as coming from the user.
        articleFont.onProgressChanged(articleFont, 3, true);
        // The size is stored on a worker thread; the broadcast that the preview reads it on waits in the main looper.
        for (long end = System.currentTimeMillis() + 30000; !Integer.valueOf(3).equals(Preferences.ARTICLE_FONT_SIZE.getIntegerSync()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // 150 is the zoom this test expects for step 3.
        await(() -> page.getSettings().getTextZoom() == 150);
    }
}

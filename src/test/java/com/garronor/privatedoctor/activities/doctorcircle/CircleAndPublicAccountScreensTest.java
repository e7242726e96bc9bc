/*
 * Drives the doctor-circle screen and the public-account screen inside Robolectric against a local
 * test backend that each test starts and logs into first. The circle tests check what the screen's
 * web view was told to load and how its web client routes an app link. They also check the
 * action-bar title before and after the profile gains a name, and the share flow, where a bridge
 * call made off the main thread turns a loading dialog into the share sheet. The public-account
 * tests seed a message into local storage and open its row. They then flip the daily-push toggle
 * and confirm the change on the backend, in the local preference and on a freshly opened screen.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.PublicAccountManager;
import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.share.ShareDialog;
import com.garronor.privatedoctor.activities.doctor.publicaccount.PublicAccountActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.landelin.doctor.util.AuthUtils;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class CircleAndPublicAccountScreensTest {

    /**
     * Robolectric's application for the running test; the login helper and the string-resource
     * lookups below both use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from the login so the push test can post to the backend as this doctor.
     */
    private LoginResponse login;

    @Before
    public void login() throws Exception {
        // The backend must be up before the login call, so every test begins signed in as this
        // doctor.
        TestBackend.start();
        login = TestBackend.login(app, "13800000961", "secret");
    }

    @Test
    public void circleLoadsTheFeedUnderTheDoctorsName() {
        // setup() takes the activity through create, start and resume, so the web view has been
        // given its URL by the time it is read.
        Activity activity = Robolectric.buildActivity(DoctorCircleActivity.class).setup().get();
        // The shadow records the last URL handed to the web view, so this checks the request the
        // screen made without any page being fetched.
        String url = shadowOf((WebView) activity.findViewById(R.id.doctor_circle_wv)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/wx/doctor/feeds?xr_protocol=4&xr_os=android"));
        // The doctor just signed up has no name yet: the title reads no "null"; once the profile names him, his name leads it.
        assertEquals(app.getString(R.string.text_circle_append_to),
                ((TextView) activity.findViewById(R.id.actionbar_doctor_circle_title_tv)).getText().toString());
        // Stores the doctor's name with three further profile fields; only the name is checked, on
        // a new activity built after the update, while the first one is kept for the link check
        // below.
        AuthUtils.update("张明", "第一医院", "内科", "主治医师");
        assertEquals("张明" + app.getString(R.string.text_circle_append_to), ((TextView) Robolectric.buildActivity(DoctorCircleActivity.class)
                .setup().get().findViewById(R.id.actionbar_doctor_circle_title_tv)).getText().toString());
        // A link of the page to a screen of the app opens it.
        WebView web = (WebView) activity.findViewById(R.id.doctor_circle_wv);
        // A true answer means the client took the link itself instead of letting the web view load
        // it; the activity it started must carry the link unchanged as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xr://qr"));
        assertEquals("xr://qr", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void circlesShareButtonOpensTheSheetWithThePagesAnswer() throws Exception {
        // Typed as DoctorCircleActivity so the test can call invoke, the entry the page's answer
        // comes through.
        DoctorCircleActivity activity = Robolectric.buildActivity(DoctorCircleActivity.class).setup().get();
        activity.findViewById(R.id.actionbar_doctor_circle_share_ibtn).performClick();
        // Captured right after the click, before the share sheet becomes the latest dialog, so its
        // dismissal can be checked at the end.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The page's first answer, to the share button's request, comes on the web view's bridge thread.
        Thread bridge = new Thread(() -> activity.invoke("openShareMenu", "{\"title\":\"医生圈\",\"link\":\"http://localhost/wx/doctor/feeds\"}", ""));
        bridge.start();
        // join makes sure the bridge call has returned before the main looper is idled.
        bridge.join();
        // Runs whatever the bridge call left queued for the main thread; the dialogs are checked
        // only after that.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // The loading dialog opened by the click must be gone once the page has answered.
        assertFalse(loading.isShowing());
    }

    @Test
    public void publicAccountListsItsMessagesAndOpensOne() throws Exception {
        // A message from sender 1 to the logged-in doctor, not deleted, whose JSON content carries
        // the title, the summary and the URL a tap must open.
        AccountMessage message = new AccountMessage();
        message.setFrom(1L);
        message.setTo(ApplicationManager.getLoginUser().getLoginId());
        message.setDeliverId(5L);
        message.setGuid("daily-5");
        message.setDeleted(false);
        message.setContent("{\"title\":\"第五期\",\"summary\":\"摘要\",\"url\":\"http://daily.example/5\"}");
        // Saved locally before the screen opens, so the list has it without any message from the
        // backend.
        new PublicAccountManager().saveAccountMessageList(Collections.singletonList(message));

        Activity activity = Robolectric.buildActivity(PublicAccountActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.public_account_lv);
        // One saved message gives two list entries; the message row is at position 1, as the click
        // below shows.
        await(() -> { ShadowLooper.idleMainLooper(); return list.getAdapter().getCount() == 2; });
        // The toggle starts on (已开启) for a doctor who has not turned daily push off.
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.actionbar_common_backable_right_tv)).getText().toString());
        // getView builds a row that is not attached to the list, so the click works only through a
        // click listener the adapter set on the row itself.
        list.getAdapter().getView(1, null, list).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
        // The URL extra is keyed by the enum constant's name and must equal the url in the message
        // content.
        assertEquals("http://daily.example/5", web.getStringExtra(WebCommonActivity.WebCommonExtra.URL.name()));
    }

    @Test
    public void publicAccountsDailyPushIsTurnedOffAtTheBackend() throws Exception {
        Activity activity = Robolectric.buildActivity(PublicAccountActivity.class).setup().get();
        TextView toggle = (TextView) activity.findViewById(R.id.actionbar_common_backable_right_tv);
        // The screen's load task reads the setting off the main thread.
        await(() -> { ShadowLooper.idleMainLooper(); return "已开启".equals(toggle.getText().toString()); });
        // The text flips to off (已关闭) at once, on the click, before the backend has answered.
        toggle.performClick();
        assertEquals("已关闭", toggle.getText().toString());
        // The account info, fetched as this doctor with an empty form, must come to show pushDaily
        // false once the screen's request has landed.
        await(() -> { ShadowLooper.idleMainLooper(); return ChatTests.post(login, "account/info", new FormBody.Builder().build()).contains("\"pushDaily\":\"false\""); });
        // Kept here too: the screen opens with it off.
        await(() -> { ShadowLooper.idleMainLooper(); return !new PreferenceManager().getPreference().getPushDaily(); });
        // A new screen built after the preference reads off; it too loads the setting off the main
        // thread, hence the wait.
        TextView again = (TextView) Robolectric.buildActivity(PublicAccountActivity.class).setup().get().findViewById(R.id.actionbar_common_backable_right_tv);
        await(() -> { ShadowLooper.idleMainLooper(); return "已关闭".equals(again.getText().toString()); });
    }
}

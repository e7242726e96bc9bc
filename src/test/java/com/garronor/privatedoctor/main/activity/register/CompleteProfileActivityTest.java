/*
 * Runs the profile-completion screen against the local test backend. Each test logs in, builds the
 * screen with open, fills some fields and presses the start button, then checks either the toast
 * or the hospital on the login user. The first test leaves the title unchosen and expects a
 * refusal with no hospital stored. The second follows the hospital row into the web activity,
 * checks the practice list page, replays the bridge call that page makes, and then expects the
 * chosen name on screen and on the stored user.
 */
package com.garronor.privatedoctor.main.activity.register;

import static com.garronor.privatedoctor.StartTest.choose;
import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.StartTest;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

import localbackend.TestBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Completing the profile: each choice field must be chosen; the hospital comes from the practice list page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class CompleteProfileActivityTest {

    /**
     * Logs in, empties the queue of started activities and builds a fresh profile screen. After
     * this, getNextStartedActivity on the app only returns screens started after open returns.
     */
    private static CompleteProfileActivity open(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, phone, "secret");
        // The login has started this screen (built here): the next screen started is the one the profile leads to.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class, new Intent(app, CompleteProfileActivity.class)).setup().get();
        // Window focus is delivered by hand, so any work the screen does on first gaining focus
        // has run before a test reads or clicks its views.
        profile.onWindowFocusChanged(true);
        return profile;
    }

    @Test
    public void aProfileWithAnUnchosenTitleIsRefused() throws Exception {
        CompleteProfileActivity profile = open("13800000231");
        TextView title = (TextView) profile.findViewById(R.id.tv_position);
        // The title starts empty and its hint is the same error string the toast must show, so
        // both checks compare against the resource rather than a literal.
        assertEquals("", title.getText().toString());
        assertEquals(profile.getString(R.string.text_error_doctor_title_null), title.getHint().toString());

        ((EditText) profile.findViewById(R.id.et_name)).setText("张明");
        // Sets the hospital by broadcast, with the name under "title", instead of going through
        // the web page. idleMainLooper delivers it before the form is submitted.
        profile.sendBroadcast(new Intent("ACTION_UPDATE_CLINIC_TITLE").putExtra("title", "第一医院"));
        ShadowLooper.idleMainLooper();
        choose(profile, R.id.ll_set_depart, "内科");
        // Name, hospital and department are filled and only the title is missing, so a refusal can
        // come only from the title check.
        profile.findViewById(R.id.btn_start_trust_doctor).performClick();

        // The toast uses a custom layout, so its text is read from large_toast_tv in the toast's
        // view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.large_toast_tv);
        assertEquals(profile.getString(R.string.text_error_doctor_title_null), toast.getText().toString());
        // Nothing was sent: once the screen has no request out (its loading dialog gone), no profile is stored.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ApplicationManager.getLoginUser().getHospital());
    }

    @Test
    public void theHospitalPickedOnThePracticeListShowsOnTheProfileAndIsStored() throws Exception {
        CompleteProfileActivity profile = open("13800000232");
        // Registers the hospital with the backend so that the practice list page lists it. The
        // HTML check below depends on this call.
        XRWrapper.createService(ConfigService.class).addHospital("第一医院").execute();

        // The hospital row opens the server's practice list page.
        profile.findViewById(R.id.ll_set_hosptial).performClick();
        // Because open drained the earlier screens, this is the screen started by the hospital
        // row.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), next.getComponent().getClassName());
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, next).setup().get();
        WebFragment page = (WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.content);
        // The shadow WebView records the last URL passed to it, which is the page address the
        // fragment loaded.
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("/page/practice/list"));
        // The page as the stand-in serves it (plain HTTP on the same host and port).
        String html = new OkHttpClient().newCall(new Request.Builder().url(url.replace("https:", "http:")).build()).execute().body().string();
        // The page must list the hospital as an li item and pass {title:t} to updateClinicTitle.
        // The invoke below sends that same JSON.
        assertTrue(html, html.contains(">第一医院</li>") && html.contains("LandeLinJSBridge.invoke('updateClinicTitle',JSON.stringify({title:t}))"));

        // What the page's choose() does when the hospital is tapped.
        page.invoke("updateClinicTitle", new JSONObject().put("title", "第一医院").toString());
        // The back link closes the web activity. The test waits until it finishes, then waits for
        // the name to reach the profile view, since neither happens at once.
        page.call("xr://back");
        await(web::isFinishing);
        TextView hospital = (TextView) profile.findViewById(R.id.tv_select_hosptial);
        await(() -> "第一医院".equals(hospital.getText().toString()));

        ((EditText) profile.findViewById(R.id.et_name)).setText("张明");
        // Department and title are both chosen here, so validation passes and the profile is sent.
        choose(profile, R.id.ll_set_depart, "内科");
        choose(profile, R.id.ll_set_position, "主治医师");
        profile.findViewById(R.id.btn_start_trust_doctor).performClick();
        // Waits until the profile leads on to its next screen, and only then reads the hospital
        // saved on the login user.
        StartTest.awaitNext(profile);
        assertEquals("第一医院", ApplicationManager.getLoginUser().getHospital());
    }
}

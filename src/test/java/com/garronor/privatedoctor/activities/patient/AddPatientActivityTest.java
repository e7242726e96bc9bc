/*
 * Robolectric tests of AddPatientActivity against a local test backend that each test starts and
 * logs into before building the screen with AddPatientActivity.newIntent and a department id. Each
 * test first drains the activities the login queued, then drives one part of the screen. One test
 * drives the number keyboard and follows the stored patient into MainActivity's chat. One follows
 * a supply card into WebCommonActivity and refetches that page with OkHttp. One seeds a
 * DepartmentInfo row and reads the title. The backend field carries the running backend from the
 * test to tearDown.
 */
package com.garronor.privatedoctor.activities.patient;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.customview.keyboard.KeyboardNumberView;

import java.util.Map;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Adding a patient by phone number, as the patient tab's empty header opens the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AddPatientActivityTest {

    /**
     * JUnit builds a new instance for every test, so this is null until the test assigns it;
     * tearDown relies on each test having done so.
     */
    private LocalBackend backend;

    @After
    public void tearDown() {
        // Stops the backend this test started, so it does not outlive the test.
        backend.stop();
    }

    @Test
    public void aNewNumberIsAddedStoredAndItsPhoneChatOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.login(app, "13800000101", "secret");
        // Runs the callbacks the login posted to the main looper before the screen is built, so
        // the screen sees the logged-in user.
        ShadowLooper.idleMainLooper();
        // -1 is passed as the department id here; only the last test creates a department (id 5)
        // and passes its id.
        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class,
                AddPatientActivity.newIntent(app, -1L)).setup().get();
        // What the login started (the profile to complete) is not this screen's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }

        // The number is typed through the keyboard view's own setter, so the submit button below
        // reads it as if it had been keyed in.
        KeyboardNumberView keyboard = (KeyboardNumberView) activity.findViewById(R.id.knv_input);
        keyboard.setInputText("1390000");
        activity.findViewById(R.id.keyboard_number_input_submit_tv).performClick();
        // Fewer than 11 digits: nothing is sent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        keyboard.setInputText("13900000055");
        activity.findViewById(R.id.keyboard_number_input_submit_tv).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity below still returns it once
        // the add has finished in the background.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // Takes the first stored patient; the assertions expect it to be the number just added.
        Patient patient = ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryForAll().get(0);
        assertEquals("13900000055", patient.getPhone());
        assertEquals("xr://chat.patient?patientId=" + patient.getId(), chat.getDataString());
        // Not on WeChat: the chat is the phone one (打电话, 短信邀请患者微信扫码), with no text box.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, chat).setup().visible().get();
        // The chat view is filled in after setup, so the test polls until the phone-scan button
        // exists before checking what is shown.
        await(() -> main.findViewById(R.id.patient_msg_from_phone_scan_in_weixin_btn_id) != null);
        assertTrue(main.findViewById(R.id.patient_msg_from_phone_scan_in_weixin_btn_id).isShown() && main.findViewById(R.id.patient_msg_from_phone_call_view_id).isShown());
        assertNull(main.findViewById(R.id.et_input));
    }

    @Test
    public void aMaterialOpensAsItsPageWithTheDoctorsQrCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.login(app, "13800000105", "secret");
        ShadowLooper.idleMainLooper();
        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class,
                AddPatientActivity.newIntent(app, -1L)).setup().get();
        // Drains the intents the login queued, as in the first test, so the next started activity
        // is the card's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // Robolectric gives the list no real layout, so the poll below measures and lays it out at
        // 480x800 on each try until its rows are bound.
        RecyclerView supplies = (RecyclerView) activity.findViewById(R.id.rv_supplies);
        // One-element array so the lambda can set the found row while the variable itself stays
        // effectively final.
        View[] card = new View[1];
        await(() -> {
            supplies.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            supplies.layout(0, 0, 480, 800);
            for (int i = 0; i < supplies.getChildCount(); i++) {
                // Each row's second child (index 1) is read as its name label; a row whose label
                // equals "二维码名片" is kept, and a later match replaces an earlier one.
                TextView name = (TextView) ((ViewGroup) supplies.getChildAt(i)).getChildAt(1);
                card[0] = name.getText().toString().equals("二维码名片") ? supplies.getChildAt(i) : card[0];
            }
            return card[0] != null;
        });
        card[0].performClick();

        // The web screen loads the material's page, which holds the doctor's QR card.
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The started intent must target the shared web screen, which the next line builds from
        // the same intent.
        assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, page).setup().get();
        // The web view is reached through the fragment placed in R.id.content.
        WebView view = ((WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView();
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("/page/supply/card"));
        // Replays the web view's last load over OkHttp, copying each extra header the view was
        // given, so the page the server returns can be searched.
        Request.Builder request = new Request.Builder().url(shadowOf(view).getLastLoadedUrl());
        for (Map.Entry<String, String> header : shadowOf(view).getLastAdditionalHttpHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        String html = new OkHttpClient().newCall(request.build()).execute().body().string();
        // The page text doubles as the failure message; it must hold the image path built from the
        // login user's serial, e.g. serial "A1" gives "/qr/A1.png".
        assertTrue(html, html.contains("/qr/" + ApplicationManager.getLoginUser().getSerial() + ".png"));
    }

    @Test
    public void theDepartmentTabOpensItForTheDepartment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.login(app, "13800000104", "secret");
        ShadowLooper.idleMainLooper();
        DepartmentInfo info = new DepartmentInfo();
        info.setId(5L);
        info.setName("心内科");
        // The department row exists before the screen is built, so the screen can find id 5 when
        // it looks the name up.
        DatabaseHelper.getXDao(DepartmentInfo.class).create(info);

        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class,
                AddPatientActivity.newIntent(app, 5L)).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_add_name);
        // Polls up to 100 times with 20 ms sleeps (about 2 s), idling the main looper each time so
        // a result posted from the background reaches the title.
        for (int i = 0; i < 100 && !name.getText().toString().contains("心内科"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The title is the exact prefix "添加" followed by the department name, with nothing else.
        assertEquals("添加心内科", name.getText().toString());
    }
}

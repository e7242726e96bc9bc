package com.garronor.privatedoctor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.ui.controls.select.ChoseResult;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.util.XRDebugUtils;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as Android runs it: the manifest's Application, the activity the launcher intent
 * names, the splash, on a first launch the guide, then the login screen of a logged-out doctor; with the backend stand-in, a new
 * doctor logs in, completes the profile and reaches the main screen. Activities are created from
 * the class names the intents carry, as the system does.
 */

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class StartTest {

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.garronor.privatedoctor.application.XRApplication", app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.garronor.privatedoctor.activities.start.SplashActivity", launch.getComponent().getClassName());

        Activity splash = start(launch);
        ImageView image = (ImageView) splash.findViewById(R.id.iv_splash);
        View skip = splash.findViewById(R.id.tv_splash_skip);
        System.out.println("Screen 1 SplashActivity: start image shown=" + (image.getDrawable() != null)
                + ", skip button shown=" + (skip.getVisibility() == View.VISIBLE));
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, skip.getVisibility());

        // The local splash lasts 2 seconds; on a first launch the guide pages follow, each page's
        // button turns to the next, and the last one goes on: a logged-out doctor to login.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.vp_splash_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        for (int page = 0; page < guide.getAdapter().getCount(); page++) {
            ShadowLooper.idleMainLooper();
            assertEquals(page, guide.getCurrentItem());
            Button button = (Button) ((FragmentActivity) splash).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_splash_guide + ":" + page).getView().findViewById(R.id.btn_next);
            System.out.println("Guide page " + (page + 1) + ": button " + button.getText());
            assertTrue(button.getText().length() > 0);
            button.performClick();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.garronor.privatedoctor.activities.doctor.login.LoginActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity login = start(next);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.et_login_account, R.id.et_login_password, R.id.btn_login, R.id.tv_login_switch, R.id.tv_login_experience}) {
            TextView view = (TextView) login.findViewById(id);
            shown.append(" [").append(view.getText().length() > 0 ? view.getText() : view.getHint()).append(']');
        }
        System.out.println("Screen 2 LoginActivity:" + shown);
        assertFalse(shown.toString(), shown.toString().contains("[]"));

        // An empty account gets the code's message and no request.
        login.findViewById(R.id.btn_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        System.out.println("Login with empty fields: " + message.getText());
        assertEquals(login.getString(R.string.login_account_empty), message.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theBackendsNewAccountCompletesTheProfileAndReachesTheMainScreen() throws Exception {
        TestBackend.start();
        TestBackend.signUp("13800000001", "secret");
        XRDebugUtils.setHTTPS(false);
        XRDebugUtils.setWNS(false);
        XRWrapper.invalidateNetConfig();
        Application app = RuntimeEnvironment.getApplication();
        // A returning user: a start has stored its version, so no guide.
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, AppUtils.getAppVersion());
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity login = start(shadowOf(splash).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = awaitNext(login);
        // A doctor who has just signed up has no profile yet: the login leads to completing it.
        assertEquals("com.garronor.privatedoctor.main.activity.register.CompleteProfileActivity", next.getComponent().getClassName());
        Activity profile = start(next);
        profile.onWindowFocusChanged(true);
        System.out.println("Screen 3 after login: " + profile.getClass().getSimpleName());

        // The hospital comes back by broadcast, department and title from their choosers; the
        // profile goes to the stand-in, which keeps it, and the doctor goes on to the main screen.
        ((EditText) profile.findViewById(R.id.et_name)).setText("张明");
        profile.sendBroadcast(new Intent("ACTION_UPDATE_CLINIC_TITLE").putExtra("title", "第一医院"));
        ShadowLooper.idleMainLooper();
        choose(profile, R.id.ll_set_depart, "内科");
        choose(profile, R.id.ll_set_position, "主治医师");
        profile.findViewById(R.id.btn_start_trust_doctor).performClick();
        next = awaitNext(profile);
        assertEquals("com.garronor.privatedoctor.activities.main.MainActivity", next.getComponent().getClassName());
        Activity main = start(next);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_tab);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            shown.append(" [").append(tab.getText()).append(tab.isChecked() ? "*" : "").append(']');
        }
        TextView name = (TextView) main.findViewById(R.id.tv_doctor_name);
        System.out.println("Screen 4 MainActivity: tabs" + shown + ", home shows doctor " + name.getText());
        assertTrue(shown.toString(), shown.indexOf("*]") > 0 && !shown.toString().contains("[]"));
        assertEquals("张明", name.getText().toString());
    }

    /** Chooses the value on the row's chooser, as the chooser hands it back. */
    public static void choose(Activity screen, int row, String value) {
        screen.findViewById(row).performClick();
        ChoseResult chosen = new ChoseResult();
        chosen.addChoseOption(new ChooseOption(value));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selected", chosen));
    }

    /** Waits for the screen that the app's requests and receivers start next. */
    public static Intent awaitNext(Activity screen) throws Exception {
        ChatTests.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}

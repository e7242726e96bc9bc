/*
 * Robolectric tests of LoginActivity against TestBackend, which holds a doctor signed up as
 * 13800000002 with password secret. Each test opens the login screen with that account filled in
 * and drives it by clicking its views. It then waits, through ChatTests.await, for the outcome: a
 * message in a dialog, an SMS code TestBackend records, or the next started activity. Password,
 * SMS-code, trial-account and forgotten-password paths are each covered.
 */
package com.garronor.privatedoctor.activities.doctor.login;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.StartTest;
import com.garronor.privatedoctor.activities.register.RegisterActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.util.XRDebugUtils;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login screen against the backend stand-in, which holds a doctor signed up there. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Built afresh by openLogin before each test.
     */
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        TestBackend.start();
        TestBackend.signUp("13800000002", "secret");
        XRDebugUtils.setHTTPS(false);
        XRDebugUtils.setWNS(false);
        // Called after both flags are set, so any network setup XRWrapper holds is discarded only
        // once the flags have their new values.
        XRWrapper.invalidateNetConfig();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000002");
    }

    /** Waits for the app's answer to show the message in a dialog. */
    public static void awaitDialog(String expected) throws Exception {
        // Polls until the latest dialog is showing exactly the expected text. No dialog yet, or
        // one without an android.R.id.message view, counts as not yet and keeps the wait going.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
            return message != null && dialog.isShowing() && expected.equals(message.getText().toString());
        });
    }

    @Test
    public void aMissingOrWrongPasswordGetsTheCodesMessage() throws Exception {
        login.findViewById(R.id.btn_login).performClick();
        // The password is still empty here, so the screen answers from its own string resource.
        awaitDialog(login.getString(R.string.login_password_empty));

        // The stand-in refuses the wrong password; the screen shows its message and stays.
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        awaitDialog("账号或密码错误");
        // A refused login must start no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theRightPasswordLogsInWithoutAMessage() throws Exception {
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // A correct password for a doctor whose profile is empty leads to CompleteProfileActivity,
        // not MainActivity.
        assertEquals("com.garronor.privatedoctor.main.activity.register.CompleteProfileActivity", StartTest.awaitNext(login).getComponent().getClassName());
        // The answer has reached the screen once its loading dialog is closed; no dialog is left open.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        // The first dialog shown in this test is taken as the loading one; the check after it
        // makes sure no later dialog, such as an error, stays open either.
        await(() -> !loading.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCodeSentBySmsLogsIn() throws Exception {
        // Switches the screen from password login to SMS-code login.
        login.findViewById(R.id.tv_login_switch).performClick();
        // A number that has no account gets the code's message, and no SMS.
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13900000009");
        login.findViewById(R.id.tv_login_send_code).performClick();
        awaitDialog(login.getString(R.string.login_user_not_exist));
        // TestBackend.sms gives the code it recorded for a number, or null when none was sent.
        assertNull(TestBackend.sms("13900000009"));

        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000002");
        login.findViewById(R.id.tv_login_send_code).performClick();
        // The code is sent asynchronously, so the test polls until TestBackend holds one before
        // reading it.
        await(() -> TestBackend.sms("13800000002") != null);
        String code = TestBackend.sms("13800000002");
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = StartTest.awaitNext(login);
        // The new doctor's profile is empty: the login leads on to completing it.
        assertEquals("com.garronor.privatedoctor.main.activity.register.CompleteProfileActivity", next.getComponent().getClassName());
    }

    @Test
    public void theTrialAccountReachesTheMainScreen() throws Exception {
        // No password is typed: the trial entry signs in by itself.
        login.findViewById(R.id.tv_login_experience).performClick();
        Intent next = StartTest.awaitNext(login);
        assertEquals("com.garronor.privatedoctor.activities.main.MainActivity", next.getComponent().getClassName());
        assertEquals("体验医生", ApplicationManager.getLoginUser().getName());
        // The trial session is flagged as experience mode and carries the trial doctor's name.
        assertTrue(ApplicationManager.isExperienceMode());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        login.findViewById(R.id.tv_login_forgot).performClick();
        // Built from the very intent the login screen started, so RegisterActivity gets whatever
        // extras that screen set.
        RegisterActivity forgot = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forgot.findViewById(R.id.et_register_phone)).setText("13800000002");
        forgot.findViewById(R.id.tv_register_send_code).performClick();
        await(() -> TestBackend.sms("13800000002") != null);
        ((EditText) forgot.findViewById(R.id.et_register_code)).setText(TestBackend.sms("13800000002"));
        ((EditText) forgot.findViewById(R.id.et_register_password)).setText("newsecret");
        forgot.findViewById(R.id.btn_register).performClick();
        // Waiting for the form to finish keeps the login attempt below from running before the
        // reset is done.
        await(forgot::isFinishing);

        // Back on the login screen, the new password logs in.
        ((EditText) login.findViewById(R.id.et_login_password)).setText("newsecret");
        login.findViewById(R.id.btn_login).performClick();
        // Same target as a first login, since the reset leaves the profile empty.
        assertEquals("com.garronor.privatedoctor.main.activity.register.CompleteProfileActivity", StartTest.awaitNext(login).getComponent().getClassName());
    }
}

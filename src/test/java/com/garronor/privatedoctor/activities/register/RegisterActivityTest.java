/*
 * Tests sign-up reached from the login screen, against the TestBackend. Before each test the
 * backend starts, the wrapper's debug settings switch off HTTPS and WNS, its network config is
 * invalidated, and RegisterActivity is opened from the login screen's register link. One test
 * signs up with the code read back from the backend's SMS record and expects the
 * profile-completion screen next; the other checks the error dialogs for a number already
 * registered and for a wrong code.
 */
package com.garronor.privatedoctor.activities.register;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static com.garronor.privatedoctor.activities.doctor.login.LoginActivityTest.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.StartTest;
import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.util.XRDebugUtils;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-up screen, opened from the login screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Rebuilt by openFromLogin before each test, so no test sees another's typed fields.
     */
    private RegisterActivity register;

    @Before
    public void openFromLogin() throws Exception {
        TestBackend.start();
        XRDebugUtils.setHTTPS(false);
        XRDebugUtils.setWNS(false);
        // Invalidated after the two flags change so the wrapper's network config is rebuilt with
        // them.
        XRWrapper.invalidateNetConfig();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * fill replaces the text of the register screen's EditText with the given id.
     */
    private void fill(int field, String text) {
        ((EditText) register.findViewById(field)).setText(text);
    }

    @Test
    public void aNewDoctorSignsUpWithTheSmsCodeAndGoesOnToCompleteTheProfile() throws Exception {
        fill(R.id.et_register_phone, "13600000001");
        register.findViewById(R.id.tv_register_send_code).performClick();
        // The code is requested asynchronously; the backend holds it under the number once sent.
        await(() -> TestBackend.sms("13600000001") != null);
        fill(R.id.et_register_code, TestBackend.sms("13600000001"));
        fill(R.id.et_register_password, "secret");
        register.findViewById(R.id.btn_register).performClick();
        // A successful sign-up starts the next screen; StartTest.awaitNext waits for that intent.
        Intent next = StartTest.awaitNext(register);
        assertEquals("com.garronor.privatedoctor.main.activity.register.CompleteProfileActivity", next.getComponent().getClassName());
    }

    @Test
    public void aTakenPhoneOrAWrongCodeGetsTheCodesMessage() throws Exception {
        // The number is registered first so that requesting a code for it fails.
        TestBackend.signUp("13600000002", "secret");
        fill(R.id.et_register_phone, "13600000002");
        register.findViewById(R.id.tv_register_send_code).performClick();
        awaitDialog("该手机号已注册");

        fill(R.id.et_register_phone, "13600000003");
        // A fresh number with a code that was never sent, so the server rejects the sign-up.
        fill(R.id.et_register_code, "0000");
        fill(R.id.et_register_password, "secret");
        register.findViewById(R.id.btn_register).performClick();
        awaitDialog("验证码错误");
        // After the failure no next screen is started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}

/*
 * Moves a logged-in doctor to a new phone number through ChangePhoneNumberActivity, opened from
 * the settings screen's login-phone row. The steps run in order: the current password is confirmed
 * first, which reveals the verification layout. Then the new number gets an SMS code from the test
 * backend, and submitting that code finishes the screen. Success is checked in the locally held
 * login user and by logging in to the backend with the new number.
 */
package com.garronor.privatedoctor.activities.setting.phonenumber;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.setting.main.SettingActivity;
import com.landelin.wrapper.http.work.service.LoginService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ChangePhoneNumberActivityTest {

    @Test
    public void movesTheLoginToANewNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000020", "secret");
        // The settings' login phone row opens it with the current number.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        setting.findViewById(R.id.layout_login_phone).performClick();
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();

        // First the password, checked by the server; then the new number's view.
        ((EditText) change.findViewById(R.id.et_input_pwd)).setText("secret");
        change.findViewById(R.id.btn_submit_phone_pwd).performClick();
        // Each poll advances the main looper by 1500 ms so that delayed main-thread work runs
        // before verify_layout's visibility is read.
        await(() -> {
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            return change.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE;
        });
        ((EditText) change.findViewById(R.id.et_input_new_phone)).setText("13900000020");
        change.findViewById(R.id.btn_get_verify_code).performClick();
        // TestBackend.sms gives null until a code has been sent to that number, so this waits for
        // the request to reach the backend.
        await(() -> TestBackend.sms("13900000020") != null);
        ((EditText) change.findViewById(R.id.et_verify_code)).setText(TestBackend.sms("13900000020"));
        change.findViewById(R.id.btn_submit_phone_verify_code).performClick();
        // The same looper advance lets the delayed finish happen after the code is accepted.
        await(() -> {
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            return change.isFinishing();
        });

        assertEquals("13900000020", ApplicationManager.getLoginUser().getPhone());
        // A direct LoginService call with the new number and the old password must succeed, which
        // shows the change reached the server and not only ApplicationManager.
        assertTrue(TestBackend.retrofit().create(LoginService.class)
                .login("13900000020", "secret", "v", "1.0", "m", "", "did", "35", "android").execute().body().isSuccess());
    }
}

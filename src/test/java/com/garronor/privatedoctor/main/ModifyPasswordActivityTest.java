/*
 * Logs in against the local test backend and opens the password form the way a user does, through
 * the settings screen's button. The form is then filled with a mismatched confirmation, a wrong
 * old password and finally valid input. A mismatch is caught before any request and shown at once,
 * while the wrong password needs the backend's answer and is awaited. Success is proven by logging
 * in with the new password directly.
 */
package com.garronor.privatedoctor.main;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ModifyPasswordActivityTest {

    /**
     * Sets the old password, the new one and its confirmation, then clicks the submit button, so
     * every call starts a new attempt.
     */
    private static void fill(Activity activity, String old, String fresh, String confirm) {
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText(confirm);
        activity.findViewById(R.id.btn_modify_password).performClick();
    }

    private static String dialogMessage() {
        // While the request is out, the latest dialog is the loading one, which has no message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the latest one has no message view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    @Test
    public void changesThePasswordFromTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000013", "secret");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        setting.findViewById(R.id.tv_modify_password).performClick();
        // The form is built from the intent that settings actually started, which also checks the
        // navigation.
        Activity form = Robolectric.buildActivity(ModifyPasswordActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();

        fill(form, "secret", "newpass", "other");
        // Checked without waiting: the mismatch is reported before any request is sent.
        assertEquals(form.getString(R.string.modify_password_mismatch), dialogMessage());
        fill(form, "wrong", "newpass", "newpass");
        // The wrong old password is rejected by the backend, so the test polls until the dialog
        // shows its message.
        await(() -> "原密码错误".equals(dialogMessage()));
        assertFalse(form.isFinishing());

        fill(form, "secret", "newpass", "newpass");
        // The form finishes only after the backend accepts the change.
        await(form::isFinishing);
        // A login with the new password through the backend's own Retrofit confirms the change was
        // stored.
        assertTrue(TestBackend.retrofit().create(LoginService.class)
                .login("13800000013", "newpass", "v", "1.0", "m", "", "did", "35", "android").execute().body().isSuccess());
    }
}

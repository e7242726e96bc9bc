/*
 * Tests the logout service against the local test backend. The first test logs a doctor in and
 * starts the service through LogoutService.logout with a message, running its intent by hand. It
 * then checks that the session is gone and that the login screen opens in a cleared task, with the
 * message as err_message. The second test drives the settings screen's logout button and confirm
 * dialog, then logs a second doctor in through the login screen. It checks that his own preference
 * and name are shown and that the first doctor's patient row is gone.
 */
package com.garronor.privatedoctor.service.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.StartTest;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;
import com.garronor.privatedoctor.activities.setting.main.SettingActivity;
import com.garronor.privatedoctor.activities.setting.privacy.SettingPrivacyActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.FormBody;

/**
 * An invalid token logs the doctor out: the service ends the session and broadcasts the logout,
 * on which the logout receiver opens the login screen with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class LogoutServiceTest {

    @Test
    public void logoutEndsTheSessionAndOpensLoginWithTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000021", "secret");
        ShadowLooper.idleMainLooper();
        // Activities started during login are cleared so the next started activity is the one the
        // logout leads to.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(KCFProvider.isLogin());

        shadowOf(app).clearStartedServices();
        LogoutService.logout(app, "登录已失效");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LogoutService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start; building the service from the recorded
        // intent and calling handleIntent runs its work on this thread.
        Robolectric.buildIntentService(LogoutService.class, started).create().handleIntent();
        // The logout broadcast is delivered through the main looper, so it is drained before the
        // started login activity is read.
        ShadowLooper.idleMainLooper();

        assertFalse(KCFProvider.isLogin());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效", login.getStringExtra("err_message"));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void anotherDoctorLoggingInAfterTheLogoutHasHisOwnPatientsAndSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // The first doctor gets one patient; the await below waits until that patient's row has
        // been stored after connecting.
        ChatTests.wechatPatient(TestBackend.login(app, "13800000025", "secret"), "13900000025");
        TestBackend.connect(app);
        ChatTests.await(() -> DatabaseHelper.getXDao(DaoAlias.PATIENT).countOf() == 1);
        // The other doctor turned 加我为好友时需要验证 off on his own phone.
        LoginResponse other = ChatTests.doctor("13800000026", "李医生");
        // The second doctor's needApprove is set to false on the backend before he logs in, so the
        // checkbox later reflects his setting and not the first doctor's.
        ChatTests.post(other, "account/preference", new FormBody.Builder().add("needApprove", "false").build());

        // 设置's 退出登录, confirmed: the logout leads to the login screen, where the other doctor logs in.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started;
        // The logout can start other services first; the loop skips them up to LogoutService's
        // intent, and if none is found, started becomes null and the loop fails with an exception.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!LogoutService.class.getName().equals(started.getComponent().getClassName()));
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildIntentService(LogoutService.class, started).create().handleIntent();
        ShadowLooper.idleMainLooper();
        // The login activity is built from the intent the logout receiver started, so it runs with
        // that intent's extras and flags.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000026");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        StartTest.awaitNext(login);
        TestBackend.connect(app);

        // His 隐私 shows his setting, as the channel's init brings it, and none of the first doctor's patients is his.
        ChatTests.await(() -> {
            // Each poll builds a fresh privacy screen, gives it window focus and drains the looper
            // before reading the checkbox, because the setting only arrives after the connection's
            // init.
            Activity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class).setup().get();
            privacy.onWindowFocusChanged(true);
            ShadowLooper.idleMainLooper();
            return !((CheckBox) privacy.findViewById(R.id.setting_privacy_need_approve_cb)).isChecked();
        });
        // A patient count of 0 shows the first doctor's patient did not carry over to the second
        // login.
        assertEquals("李医生", KCFProvider.doctor().getName());
        assertEquals(0, DatabaseHelper.getXDao(DaoAlias.PATIENT).countOf());
    }
}

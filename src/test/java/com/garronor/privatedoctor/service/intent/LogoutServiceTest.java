package com.garronor.privatedoctor.service.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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
        shadowOf(app).clearNextStartedActivities();
        assertTrue(KCFProvider.isLogin());

        shadowOf(app).clearStartedServices();
        LogoutService.logout(app, "登录已失效");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LogoutService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(LogoutService.class, started).create().handleIntent();
        ShadowLooper.idleMainLooper();

        assertFalse(KCFProvider.isLogin());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效", login.getStringExtra("err_message"));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

package com.garronor.privatedoctor.service.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The service trades the doctor's token for a new one and tells the processes; the next request
 * goes out with the new token (the backend has dropped the old one), so a second refresh succeeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class RefreshTokenServiceTest {

    private static String refresh(Application app) {
        shadowOf(app).clearStartedServices();
        RefreshTokenService.refresh(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RefreshTokenService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RefreshTokenService.class, started).create().handleIntent();
        ShadowLooper.idleMainLooper();
        return KCFProvider.doctor().getToken();
    }

    @Test
    public void refreshStoresTheNewTokenForLaterRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        String token = TestBackend.login(app, "13800000022", "secret").getToken();

        String first = refresh(app);
        assertNotEquals(token, first);
        assertNotEquals(first, refresh(app));
    }
}

/*
 * Tests the upload of banner display records. Two onAdDisplay calls store two rows in the
 * EXPRESSION table and a display time under key 8 in XRPreferences. The upload service is then run
 * by hand from its recorded start intent, and the table must be empty afterwards. A doctor is
 * logged in against the test backend before the displays are recorded.
 */
package com.garronor.privatedoctor.service.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.start.SplashUtils;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Banner displays recorded by the splash are uploaded in one request when the home screen starts
 * the service; the backend's success clears the stored records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UploadExpressionServiceTest {

    @Test
    public void storedDisplaysAreUploadedThenCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000024", "secret");
        ShadowLooper.idleMainLooper();
        SplashUtils.onAdDisplay(7);
        SplashUtils.onAdDisplay(8);
        // Ids 7 and 8 are distinct, so each display gets its own row.
        assertEquals(2, DatabaseHelper.getXDao(DaoAlias.EXPRESSION).queryForAll().size());
        // the display time goes to the shared preferences (provider com.garronor.doctor.provider)
        assertTrue(XRPreferences.getLong(8, 0L) > 0);

        shadowOf(app).clearStartedServices();
        app.startService(new Intent(app, UploadExpressionService.class));
        Intent started = shadowOf(app).getNextStartedService();
        // handleIntent runs the upload synchronously, so the table can be checked right after
        // without waiting.
        Robolectric.buildIntentService(UploadExpressionService.class, started).create().handleIntent();

        assertTrue(DatabaseHelper.getXDao(DaoAlias.EXPRESSION).queryForAll().isEmpty());
    }
}

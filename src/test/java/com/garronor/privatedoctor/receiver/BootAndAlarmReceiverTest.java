/*
 * Robolectric tests that send system broadcasts to the app's manifest receivers and check what
 * follows. A boot-completed broadcast must start the socket service with its connect action. The
 * sync alarm action must leave a wake lock that is still held. Each test sends its broadcast, then
 * drains the main looper so the receiver has run before anything is asserted.
 */
package com.garronor.privatedoctor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.wrapper.ws.XRLocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The system's broadcasts to the receivers in the manifest: after a boot the socket is connected
 * again; the periodic sync alarm keeps the device awake.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class BootAndAlarmReceiverTest {

    @Test
    public void bootConnectsTheSocket() {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier service starts are cleared so that getNextStartedService returns the start the
        // boot broadcast caused, not one recorded before it.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        Intent connect = shadowOf(app).getNextStartedService();
        assertEquals(XRLocalService.class.getName(), connect.getComponent().getClassName());
        assertEquals("com.landelin.wrapper.WS_CONNECT", connect.getAction());
    }

    @Test
    public void syncAlarmHoldsAWakeLock() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage addresses the custom action to this app's own receivers.
        app.sendBroadcast(new Intent(AlarmReceiver.ACTION_SERVICE_SYNC).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();

        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // A null lock means none was created; the && keeps isHeld from being called on it.
        assertTrue(lock != null && lock.isHeld());
    }
}

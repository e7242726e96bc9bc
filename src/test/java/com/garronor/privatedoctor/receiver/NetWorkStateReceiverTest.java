/*
 * Checks how the manifest's connectivity receiver reacts to network states. With wifi and mobile
 * both down it must start the socket service with the disconnect action and nothing else. With
 * either one connected it must start the case book sync service. The helper sets both network
 * types on the shadow ConnectivityManager, clears recorded service starts, broadcasts
 * CONNECTIVITY_ACTION and drains the main looper, so each assertion sees only the starts caused by
 * that one change.
 */
package com.garronor.privatedoctor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncIntentService;
import com.landelin.wrapper.ws.XRLocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A change of connectivity reaches the receiver in the manifest: once the phone is online again
 * the case books are synced; with no network at all the socket is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class NetWorkStateReceiverTest {

    private static void network(Application app, NetworkInfo.State wifi, NetworkInfo.State mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state (null), type, subtype 0, available true and the state
        // under test; only the last one differs between calls.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        // Clearing before the broadcast drops the starts left over from the previous call of this
        // helper.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlineAgainSyncsCaseBooksOfflineClosesTheSocket() {
        Application app = RuntimeEnvironment.getApplication();
        network(app, NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        Intent closing = shadowOf(app).getNextStartedService();
        assertEquals(XRLocalService.class.getName(), closing.getComponent().getClassName());
        assertEquals("com.landelin.wrapper.WS_DISCONNECT", closing.getAction());
        // The null shows the offline case starts only the disconnect, with no sync alongside it.
        assertNull(shadowOf(app).getNextStartedService());

        // Mobile alone counts as online here, and wifi alone at the next call; either one must
        // start the sync.
        network(app, NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        assertEquals(CaseBookSyncIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        network(app, NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(CaseBookSyncIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

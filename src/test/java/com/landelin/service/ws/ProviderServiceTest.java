/*
 * Creates ProviderService with Robolectric, binds it and wraps the returned binder through the
 * AIDL stub. It then asks the binder about the socket before any connection has been made.
 * ShadowSoLoader is installed as a shadow for this class's run.
 */
package com.landelin.service.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.service.aidl.IProviderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app binds the socket's service (ProviderUtil): its binder answers for a socket not yet opened. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ProviderServiceTest {

    @Test
    public void theBinderAnswersForTheSocket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderService service = Robolectric.buildService(ProviderService.class).create().get();
        // asInterface on a binder from the same process returns the stub itself, so the calls
        // below run directly rather than through a transaction.
        IProviderService remote = IProviderService.Stub.asInterface(service.onBind(new Intent(app, ProviderService.class)));

        // A service whose socket was never opened reports NEVER_CONNECTED and is not connected.
        assertEquals("NEVER_CONNECTED", remote.getConnectionState());
        assertFalse(remote.isConnected());
    }
}

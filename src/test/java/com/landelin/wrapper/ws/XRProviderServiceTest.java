package com.landelin.wrapper.ws;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.service.intent.LogoutService;
import com.landelin.wrapper.ws.event.XREventState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The socket's service as the app runs it: its connection states reach the app's subscribers; a
 * handshake the backend refuses asks the app to log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class XRProviderServiceTest {

    private final List<XRConnectionState> states = new CopyOnWriteArrayList<>();

    /** Subscribed as the app's screens are (XRWSEventProcessor): every state of each batch. */
    @XRWSEvent(stanza = XRStanza.EVENT_STATE_CHANGED)
    private void onStates(XRStanza stanza, List<XRPacket> packets) {
        for (XRPacket packet : packets) {
            states.add(((XREventState) packet.getEvent()).getState());
        }
    }

    @Test
    public void theConnectionStateReachesTheAppsSubscribers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000961", "secret");
        XRWSEventProcessor.process(this);
        TestBackend.connect(app);
        await(() -> states.contains(XRConnectionState.CONNECTED));
        XRWSEventProcessor.disProcess(this);
        assertEquals(XRConnectionState.CONNECTING, states.get(states.indexOf(XRConnectionState.CONNECTED) - 1));
    }

    @Test
    public void aRefusedHandshakeAsksTheAppToLogOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000962", "secret");
        // Signed with a key that is not the session's.
        KCFProvider.doctor().setSessionKey("00112233445566778899aabbccddeeff");
        try {
            TestBackend.connect(app);
            fail("the channel opened");
        } catch (IllegalStateException refused) {
            // no channel
        }
        // The app's receiver (XRSyncReceiver) takes the request and logs out.
        boolean logout = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            logout |= LogoutService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(logout);
    }
}

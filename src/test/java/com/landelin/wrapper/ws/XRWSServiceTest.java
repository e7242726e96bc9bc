/*
 * Drives XRWSService directly against a MockWebServer, checking the signed handshake, the key
 * exchange, the frame format and the failure path. setUp logs a doctor in against the local
 * backend and then stops it. It points the app's host at the mock server with WSS off and drops
 * the cached net config, so the service's URL and session key come from that login. Each test
 * queues the server's answers, calls connect, and reads what the callback put in the shared
 * received queue: the connect URL, text or byte messages, or the string "logout".
 */
package com.landelin.wrapper.ws;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.common.XRClientFactory;
import com.landelin.wrapper.util.XRDebugUtils;
import com.landelin.wrapper.util.XRHexUtils;
import com.landelin.wrapper.util.XRWSUtils;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.GzipSink;
import okio.Okio;

/**
 * The WebSocket channel as XRProviderService builds it, against a local server: the signed
 * handshake, the connect key sent under the session key, then frames both ways under the connect key.
 */
@RunWith(RobolectricTestRunner.class)
public class XRWSServiceTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled by the callback on the client's threads; tests poll it with a timeout, so an item
     * that never comes shows up as null rather than a hang.
     */
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    private LoginResponse login;

    private final XRWSCallback callback = new XRWSCallback() {
        public void onConnect(Response response) { received.add(response.request().url().toString()); }
        public void onConnectStateChange(XRConnectionState state) { }
        public void onMessage(String msg) { received.add(msg); }
        public void onMessage(byte[] data) { received.add(data); }
        public void onRequestLogout() { received.add("logout"); }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Closes any database a previous test left open, so the login opens one for this doctor.
        DatabaseHelper.closeQuietly(); // as a fresh process: no database open before the login
        LocalBackend backend = TestBackend.start();
        try {
            login = TestBackend.login(app, "13800000052", "secret");
            // Runs what the login posted to the main looper before the backend goes down.
            ShadowLooper.idleMainLooper();
        } finally {
            // The backend is needed only for the login; after this every socket request goes to
            // the mock server.
            backend.stop();
        }
        server.start();
        // Plain ws, so the mock server, which has no TLS here, can answer the upgrade.
        XRDebugUtils.setWSS(false);
        NetworkUtils.setHost("localhost:" + server.getPort());
        // Without this, getNetConfig could still hold the old host; the next read picks up the
        // mock server's port and the login's session key.
        XRWrapper.invalidateNetConfig();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        DatabaseHelper.closeQuietly();
    }

    private XRWSService connect() {
        // The client carries XRWSInterceptor, whose handshake headers (XRLoginId, XRSign) the
        // first test checks.
        XRWSService service = new XRWSService(XRClientFactory.createWSClient(Collections.singletonList(new XRWSInterceptor())), callback);
        service.connect();
        // Runs whatever connect posted to the main looper before the test starts waiting on the
        // queue.
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void aSignedHandshakeGetsTheConnectKeyAndFramesGoBothWays() throws Exception {
        XRNetConfig config = XRWrapper.getNetConfig();
        // The config holds the session key as hex text; decoding gives the raw key bytes.
        final SecretKey sessionKey = XRWSUtils.getSecretKey(XRHexUtils.decodeHex(config.getSessionKey().toCharArray()));
        // A key of the test's choosing (16 ASCII characters, so 16 bytes) that the server hands
        // out as the connect key.
        final SecretKey connectKey = XRWSUtils.getSecretKey("0123456789abcdef".getBytes());
        final BlockingQueue<byte[]> atServer = new LinkedBlockingQueue<>();
        final WebSocket[] serverSide = new WebSocket[1];
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSide[0] = webSocket;
                try {
                    // The server's first frame is the connect key encrypted under the session key;
                    // the client must decrypt it before it can send frames.
                    webSocket.send(ByteString.of(XRWSUtils.encrypt(connectKey.getEncoded(), sessionKey)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                atServer.add(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the client's close, so disconnect at the end can complete.
                webSocket.close(code, null);
            }
        }));

        XRWSService service = connect();
        String url = (String) received.poll(5, TimeUnit.SECONDS);
        // With WSS off, the callback sees an http URL on the "ws." host in front of the configured
        // host, with the /v2/doctor path and a since query.
        assertTrue(url, url.startsWith("http://ws.localhost:" + server.getPort() + "/v2/doctor?since="));
        RecordedRequest handshake = server.takeRequest();
        assertEquals(String.valueOf(login.getDoctor().getLoginId()), handshake.getHeader("XRLoginId"));
        // XRSign is hex of encrypted text. Decrypting it with the session key and finding the
        // login token followed by ":" proves the client signed with the login's key.
        String sign = new String(XRWSUtils.decrypt(XRHexUtils.decodeHex(handshake.getHeader("XRSign").toCharArray()), sessionKey), "UTF-8");
        assertTrue(sign, sign.startsWith(login.getToken() + ":"));

        // Once the connect key has come, a frame goes out as flag 0 and the text, under that key.
        await(() -> service.send("hello"));
        // The await above repeats send until it reports true. The server then holds one frame,
        // decrypted here with the connect key.
        byte[] frame = XRWSUtils.decrypt(atServer.poll(5, TimeUnit.SECONDS), connectKey);
        // The leading 0 byte is the plain-text flag, followed by the bytes of "hello".
        assertArrayEquals(new byte[]{0, 'h', 'e', 'l', 'l', 'o'}, frame);

        // An incoming frame flagged 1 is gzip: the callback gets it inflated.
        Buffer gzipped = new Buffer();
        // Gzip of "[]" is written into the buffer; closing the sink writes the gzip trailer.
        BufferedSink sink = Okio.buffer(new GzipSink(gzipped));
        sink.writeUtf8("[]").close();
        byte[] zipped = gzipped.readByteArray();
        byte[] flagged = new byte[zipped.length + 1];
        flagged[0] = 1;
        // Prepends flag 1: the frame is one byte longer than the gzip data.
        System.arraycopy(zipped, 0, flagged, 1, zipped.length);
        serverSide[0].send(ByteString.of(XRWSUtils.encrypt(flagged, connectKey)));
        // The byte[] onMessage receives the inflated "[]", not the gzip bytes.
        assertArrayEquals("[]".getBytes(), (byte[]) received.poll(5, TimeUnit.SECONDS));
        service.disconnect();
    }

    @Test
    public void aRefusalWithALogoutCodeAsksTheAppToLogOutAndTheChannelRetries() throws Exception {
        // The first answer is a 401 with errCode 12, which must reach the app as a logout request;
        // the second, a 503, answers the retry.
        server.enqueue(new MockResponse().setResponseCode(401).setHeader("errCode", "12"));
        server.enqueue(new MockResponse().setResponseCode(503));
        XRWSService service = connect();
        assertEquals("logout", received.poll(5, TimeUnit.SECONDS));
        // Consumes the first handshake so the loop below only sees the retry.
        server.takeRequest();
        assertFalse(service.isConnected());

        // Not connected after the failure: the next attempt comes after the backoff (2 s the first time).
        RecordedRequest retry = null;
        // Each pass advances the main looper clock by one second and then waits 200 ms for a
        // request. With a first backoff of 2 s, the retry should come within the first few of the
        // 20 passes.
        for (int i = 0; i < 20 && retry == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            retry = server.takeRequest(200, TimeUnit.MILLISECONDS);
        }
        assertNotNull(retry);
        // The 503 on the retry must not ask for a logout again.
        assertNull(received.poll(200, TimeUnit.MILLISECONDS));
    }
}

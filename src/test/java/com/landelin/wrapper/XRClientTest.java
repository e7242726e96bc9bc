/*
 * Runs XRWrapper's client against a MockWebServer by setting the host to localhost plus the
 * server's port. Each test points the client at the server, queues one canned answer, makes the
 * clinic information call and then reads what the server recorded. setUp turns the HTTPS and WNS
 * switches off, so requests go out as plain HTTP to that port. tearDown stops the server and
 * closes the database, so a login from one test does not carry over.
 */
package com.landelin.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.clinic.ClinicInfoData;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;
import com.landelin.wrapper.util.XRDebugUtils;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSink;
import okio.Okio;
import okio.BufferedSink;

/**
 * The app's HTTP client (XRWrapper's XRClient, made by XRClientFactory) against a local server that
 * the host setting points at: what each request carries and how answers become XRCommonResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class XRClientTest {

    /**
     * A success answer with code 0 and one clinic, whose address the tests read back.
     */
    private static final String ANSWER = "{\"success\":true,\"code\":0,\"msg\":\"\",\"data\":{\"clinicInfos\":[{\"address\":\"North Gate\"}]}}";

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // start binds a free port, which getPort later supplies for the host setting.
        server.start();
        XRDebugUtils.setHTTPS(false);
        XRDebugUtils.setWNS(false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        DatabaseHelper.closeQuietly();
    }

    private void pointAtServer() {
        pointAt("localhost");
    }

    private void pointAt(String host) {
        // The port is part of the host text, so the client's api. prefix keeps the mock server's
        // port.
        NetworkUtils.setHost(host + ":" + server.getPort());
        // This runs after each host change so that the next request uses the new host.
        XRWrapper.invalidateNetConfig();
    }

    private XRCommonResponse<ClinicInfoData> queryInformation() throws Exception {
        // execute runs the call synchronously on this thread, and body is the parsed answer.
        return XRWrapper.createService(ClinicService.class).queryInformation(5L).execute().body();
    }

    @Test
    public void requestsCarryTheDeviceHeadersAndTheLoginOnceLoggedIn() throws Exception {
        pointAtServer();
        server.enqueue(new MockResponse().setBody(ANSWER));
        XRCommonResponse<ClinicInfoData> response = queryInformation();
        assertTrue(response.isSuccess());
        assertEquals("North Gate", response.getData().getClinicInfos().get(0).getAddress());

        RecordedRequest request = server.takeRequest();
        assertEquals("/clinic/info/5", request.getPath());
        // The Host header carries the api. sub-domain that the client prepends to the configured
        // host.
        assertEquals("api.localhost:" + server.getPort(), request.getHeader("Host"));
        assertEquals("android", request.getHeader("XROs"));
        assertEquals(XRWrapper.getNetConfig().getDeviceId(), request.getHeader("XRDid"));
        assertEquals(XRWrapper.getNetConfig().getAppVersion(), request.getHeader("XRAppVer"));
        // Before any login, neither login header is sent.
        assertNull(request.getHeader("XRLoginId"));
        assertNull(request.getHeader("XRToken"));

        DatabaseHelper.closeQuietly(); // as a fresh process: no database open before the login

        // The local backend runs only while logging in, and the finally block stops it even if the
        // login throws.
        LocalBackend backend = TestBackend.start();
        LoginResponse login;
        try {
            login = TestBackend.login(app, "13800000051", "secret");
            // Runs the main-thread work queued by the login before the backend stops.
            ShadowLooper.idleMainLooper();
        } finally {
            backend.stop();
        }
        // The host is set again before the second query so that it reaches this mock server.
        pointAtServer();
        server.enqueue(new MockResponse().setBody(ANSWER));
        queryInformation();
        request = server.takeRequest();
        // After login, the id and token from the login answer travel as headers.
        assertEquals(String.valueOf(login.getDoctor().getLoginId()), request.getHeader("XRLoginId"));
        assertEquals(login.getToken(), request.getHeader("XRToken"));
    }

    @Test
    public void anXGzipAnswerIsInflatedAndAKnownIpReplacesTheHost() throws Exception {
        // A name that resolves nowhere: only the IP the DNS lookup gave reaches the server.
        pointAt("unresolved.invalid");
        // The config is fetched before the IP is handed to XRHelper, and the test keeps that
        // order.
        XRWrapper.getNetConfig();
        XRHelper.onIpAddress("127.0.0.1");
        Buffer gzipped = new Buffer();
        BufferedSink sink = Okio.buffer(new GzipSink(gzipped));
        // close finishes the gzip stream and writes its trailer into the buffer.
        sink.writeUtf8(ANSWER).close();
        // The x-gzip content type, not a Content-Encoding header, marks the body as compressed;
        // the parsed address below shows that the client inflated it.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/x-gzip").setBody(gzipped));

        XRCommonResponse<ClinicInfoData> response = queryInformation();
        assertEquals("North Gate", response.getData().getClinicInfos().get(0).getAddress());
        RecordedRequest request = server.takeRequest();
        // The request went to the IP, and names the API host for the server to route it.
        assertEquals("api.unresolved.invalid:" + server.getPort(), request.getHeader("host"));
    }
}

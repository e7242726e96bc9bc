/*
 * Drives a RequestCallback directly with real Retrofit responses from a local MockWebServer and
 * observes the three outcomes it can produce. Each answer call queues one reply, runs the call
 * synchronously, hands the response to the callback and drains the main looper. The outcomes are
 * seen through the results buffer filled by onResponse, the latest toast, and LogoutService starts
 * read by loggedOutWith. The server is started before each test and shut down after it, and a
 * fresh LoginActivity serves as the callback's screen.
 */
package com.garronor.privatedoctor.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;
import com.landelin.wrapper.http.work.service.ClinicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * How a screen's request callback turns the server's answers into what the doctor sees: the
 * result, the server's message, a forced logout, or the failure tip.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestCallbackTest {

    /**
     * One server per test instance; JUnit builds a new instance for each test, so queued replies
     * never leak between tests.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private LoginActivity screen;
    /**
     * Collects the code of each response that reaches onResponse, followed by a space, so "26 "
     * means exactly one response with code 26 got through.
     */
    private final StringBuilder results = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(MockResponse response) throws Exception {
        server.enqueue(response);
        // A new Retrofit is pointed at the mock server on every call; deleteMyHostpial(5L) is only
        // a convenient endpoint, and its path does not matter because the server answers every
        // request in queue order.
        Call<XRResponse> call = new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(ClinicService.class).deleteMyHostpial(5L);
        // Calls the two-argument onResponse of the base class with the executed response, as
        // Retrofit would, so the callback itself decides whether the one-argument onResponse runs.
        new RequestCallback<BaseViewer, XRResponse>(screen) {
            @Override
            public void onResponse(XRResponse response) {
                results.append(response.getCode()).append(' ');
            }
        }.onResponse(call, call.execute());
        // Toasts and service starts made by the callback are posted to the main looper and only
        // appear after this idle.
        ShadowLooper.idleMainLooper();
    }

    /** The logout message of the last LogoutService started, if any (the app starts other services too). */
    private String loggedOutWith() {
        // Drains every started service from the shadow queue, so each call sees only services
        // started since the previous call, and returns null when no LogoutService was among them.
        String message = null;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().endsWith(".LogoutService")) {
                message = service.getStringExtra("err_message");
            }
        }
        return message;
    }

    @Test
    public void aLogoutCodeLogsOutInsteadOfAnsweringAndAnErrorBodyShowsItsMessage() throws Exception {
        // Code 25: a LogoutService is started whose message is the logout tip followed by the code
        // in parentheses, "(25)".
        answer(new MockResponse().setBody("{\"success\":false,\"code\":25,\"msg\":\"expired\"}"));
        assertEquals(screen.getString(R.string.logout_tips) + "(25)", loggedOutWith());
        answer(new MockResponse().setBody("{\"success\":false,\"code\":26,\"msg\":\"\"}"));
        // Code 26 with an empty msg starts no logout, and the check at 142 shows it reached
        // onResponse.
        assertNull(loggedOutWith());
        assertEquals("26 ", results.toString());

        // An HTTP 400 error body is parsed and its msg becomes the toast text.
        answer(new MockResponse().setResponseCode(400).setBody("{\"success\":false,\"code\":3,\"msg\":\"no such clinic\"}"));
        assertEquals("no such clinic", ShadowToast.getTextOfLatestToast());
        answer(new MockResponse().setResponseCode(401).setBody("{\"success\":false,\"code\":10,\"msg\":\"kicked\"}"));
        // A logout code inside a 401 error body logs out just as one in a 200 body does, and
        // results stays "26 ", so neither error reply reached onResponse.
        assertEquals(screen.getString(R.string.logout_tips) + "(10)", loggedOutWith());
        assertEquals("26 ", results.toString());
    }

    @Test
    public void anErrorBodyOnSeveralLinesShowsItsMessage() throws Exception {
        // The same error body pretty-printed over several lines must still yield its msg.
        answer(new MockResponse().setResponseCode(400).setBody("{\n  \"success\": false,\n  \"code\": 3,\n  \"msg\": \"no such clinic\"\n}"));
        assertEquals("no such clinic", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aToastModeMessageShowsOnceAndAnEmptyAnswerIsAFailure() throws Exception {
        // With mode 1 and success true, the msg is toasted and the response still reaches
        // onResponse, adding "0 ".
        answer(new MockResponse().setBody("{\"success\":true,\"code\":0,\"msg\":\"saved\",\"mode\":1}"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals("0 ", results.toString());

        // A 204 has no body; the callback shows the common failure tip and results stays "0 ", so
        // nothing was passed on.
        answer(new MockResponse().setResponseCode(204));
        assertEquals(screen.getString(R.string.common_failure_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("0 ", results.toString());
    }
}

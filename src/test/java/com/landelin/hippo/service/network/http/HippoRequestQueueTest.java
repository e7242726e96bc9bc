/*
 * Sends two requests through a HippoRequestQueue to a MockWebServer and checks what reaches the
 * listeners. The first is a POST with a header and a multipart field; its JSON body is parsed into
 * Sync. The second is a GET that receives a 500 and must end in the error listener. Main-thread
 * callbacks only run when the test idles the main looper, so the test waits on a latch and idles
 * the looper in between.
 */
package com.landelin.hippo.service.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.landelin.hippo.service.network.http.toolbox.GsonHippoHttpRequest;
import com.landelin.hippo.service.network.http.toolbox.MultipartRequestParams;
import com.landelin.hippo.throwable.HippoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A queued request goes out with its headers and form, and its parsed answer, or its failure,
 * comes back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HippoRequestQueueTest {

    /**
     * The parser fills these fields by name from the JSON body; update is read as a long, so 1500
     * comes back as 1500L.
     */
    static class Sync {
        boolean success;
        long update;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void answersAndFailuresReachTheListeners() throws Exception {
        MockWebServer server = new MockWebServer();
        // MockWebServer answers in order: the first request gets the JSON and the second gets the
        // 500.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"update\":1500}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        final List<Object> results = new ArrayList<>();
        // The background success callback and the error callback each count down once, so the
        // latch reaches zero after both requests have ended.
        final CountDownLatch done = new CountDownLatch(2);
        RequestListener<Sync> listener = new RequestListener<Sync>() {
            @Override
            public void onResponseInBackground(Sync response) {
                done.countDown();
            }

            @Override
            public void onResponse(Sync response) {
                // This runs on the main thread, so it only fires while the main looper is being
                // idled.
                results.add(response.update);
            }
        };
        HippoResponse.ErrorListener errors = new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                results.add(exception);
                done.countDown();
            }
        };
        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 3);
        HippoRequestQueue queue = HippoRequestQueue.newHippoRequestQueue(new HttpNetwork());
        queue.add(new GsonHippoHttpRequest<>(HippoRequest.POST, server.url("/api/sync").toString(), Sync.class,
                new Pair[]{new Pair<>("XRToken", "t1")}, params, listener, errors));
        // Waiting for the first request here also makes it reach the server before the GET is
        // queued, which keeps the two enqueued answers matched to the right requests.
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", sent.getMethod());
        assertEquals("t1", sent.getHeader("XRToken"));
        // A multipart field appears in the body with its name in a Content-Disposition part.
        assertTrue(sent.getBody().readUtf8().contains("name=\"typ\""));

        queue.add(new GsonHippoHttpRequest<>(HippoRequest.GET, server.url("/api/sync").toString(), Sync.class,
                null, null, listener, errors));
        // Up to 50 rounds of 100 ms each: wait on the latch, then run whatever the queue has
        // posted to the main looper.
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            done.await(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle delivers a main-thread callback posted after the latch hit zero.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();

        assertEquals(2, results.size());
        assertTrue(results.contains(1500L));
        // The order of the two entries is not fixed, so either one may be the exception.
        assertTrue(results.get(0) instanceof HippoException || results.get(1) instanceof HippoException);
    }
}

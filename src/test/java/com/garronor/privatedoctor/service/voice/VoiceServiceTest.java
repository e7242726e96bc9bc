/*
 * Tests VoiceService playback of a remote clip. A MockWebServer serves an 8-byte body, and
 * ShadowMediaPlayer is told the cached file's path holds 2000 ms of media. A callback records each
 * event as a string in heard. The service is built from the recorded play intent, and the test
 * waits for the start event before checking the cached file's size and the playing state. The stop
 * intent is then delivered to the same service instance and must produce the stop event.
 */
package com.garronor.privatedoctor.service.voice;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.garronor.doctor.provider.util.Md5FileNameGenerator;
import com.garronor.privatedoctor.ShadowSoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A voice bubble asks the service to play its clip: the clip is fetched into the cache and played,
 * its listeners hear the start; a stop request ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class VoiceServiceTest {

    private final List<String> heard = new ArrayList<>();

    private final VoiceService.Callback callback = new VoiceService.Callback() {
        public void onStart(String url) { heard.add("start " + url); }
        public void onStop(String url) { heard.add("stop " + url); }
        public void onDuration(String url, int duration) { heard.add("duration " + duration); }
        public void onError(String url, String msg) { heard.add("error " + msg); }
    };

    @Test
    public void playsTheFetchedClipUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("AMR-clip"));
        server.start();
        String url = server.url("/voice/1.amr").toString();
        // The path must be where the service writes the clip, since the media info below is keyed
        // by it and its length is checked.
        File cached = new File(new File(app.getExternalCacheDir(), "voice"), Md5FileNameGenerator.generate(url));
        // ShadowMediaPlayer needs media info for a data source before playing it; 2000 is the
        // duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        VoiceService.addCallback(callback);

        shadowOf(app).clearStartedServices();
        VoiceService.play(app, url);
        // Start id 1 is used here and 2 for the stop, both on this controller, so the stop reaches
        // the instance that is playing.
        ServiceController<VoiceService> service = Robolectric.buildService(VoiceService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> !heard.isEmpty());
        assertEquals("start " + url, heard.get(0));
        // 8 is the byte length of "AMR-clip", so the whole response body was cached.
        assertEquals(8, cached.length());
        assertTrue(VoiceService.isPlaying(url));

        VoiceService.stop(app);
        // withIntent swaps in the stop intent on the same service instance.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals("stop " + url, heard.get(1));
        assertFalse(VoiceService.isPlaying());
        server.shutdown();
    }
}

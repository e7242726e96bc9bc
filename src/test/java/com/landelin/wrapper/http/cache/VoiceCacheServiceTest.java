/*
 * Checks that VoiceCacheService.cache downloads a voice file into the app's external cache, under
 * a voice folder. The call only starts the service. The test takes that started intent from the
 * shadow application and runs the intent service's handling itself. It then waits for the file and
 * checks its bytes and the request path.
 */
package com.landelin.wrapper.http.cache;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.garronor.doctor.provider.util.Md5FileNameGenerator;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A voice message that arrives is fetched into the voice cache ahead of its playing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceCacheServiceTest {

    @Test
    public void theVoiceOfAMessageIsFetchedIntoTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // The body is 8 bytes, the length the wait below looks for.
        server.enqueue(new MockResponse().setBody("AMR-clip"));
        server.start();
        String url = server.url("/voice/2.amr").toString();

        // as the message parser does for a voice message
        VoiceCacheService.cache(app, url);
        // Robolectric records started services without running them, so the recorded intent is
        // handled here directly.
        Robolectric.buildIntentService(VoiceCacheService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        // The cache file's name comes from the full URL through Md5FileNameGenerator.
        File cached = new File(new File(app.getExternalCacheDir(), "voice"), Md5FileNameGenerator.generate(url));
        // Waits until all 8 bytes are written before reading them.
        await(() -> cached.length() == 8);
        assertEquals("AMR-clip", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
        assertEquals("/voice/2.amr", server.takeRequest().getPath());
        server.shutdown();
    }
}

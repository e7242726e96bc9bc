/*
 * Logs in, opens the channel, runs the startup task and taps a message with pushId 4242. It then
 * polls the backend's stats endpoint for that id until the push is recorded as clicked with op
 * "open". The connection is opened before the tap so that the report has a channel to travel over.
 */
package com.garronor.privatedoctor.push;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.startup.task.AppStartupTask;
import com.xiaomi.mipush.sdk.MiPushMessage;

import localbackend.TestBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tapped push is reported to the backend as clicked (stats, op open) over the channel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PushConfigTest {

    @Test
    public void aTappedPushIsReportedClicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000965", "secret");
        TestBackend.connect(app);
        new AppStartupTask((XRApplication) app).start();
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"p\":1,\"pushId\":4242,\"pid\":77}");
        new MiPushReceiver().onNotificationMessageClicked(app, message);

        // The stats path is built from the retrofit base URL and the same 4242 that appears in the
        // message content.
        Request stats = new Request.Builder().url(TestBackend.retrofit().baseUrl() + "stats/push/4242").build();
        // The pattern needs "clicked":true before "op":"open" in the body. The await retries,
        // since the report arrives some time after the tap.
        await(() -> new OkHttpClient().newCall(stats).execute().body().string().matches(".*\"clicked\":true.*\"op\":\"open\".*"));
    }
}

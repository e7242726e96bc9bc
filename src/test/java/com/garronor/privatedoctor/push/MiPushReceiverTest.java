/*
 * Logs in, runs the app startup task, then hands two clicked messages to MiPushReceiver and reads
 * what it starts from the application's shadow. The JSON fields reach the main screen's intent as
 * extras: p as MSG_TYPE, pid as ID and pushId as PUSH_ID.
 */
package com.garronor.privatedoctor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.startup.task.AppStartupTask;
import com.xiaomi.mipush.sdk.MiPushMessage;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tapped Xiaomi notification opens the main screen with what the push names (a patient's chat
 * here); a payload that is not JSON opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class MiPushReceiverTest {

    private static MiPushMessage message(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        return message;
    }

    @Test
    public void tappedNotificationOpensTheChatItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000030", "secret");
        // Activities started by the login are cleared so that the null check below sees only what
        // the receiver starts.
        shadowOf(app).clearNextStartedActivities();
        new AppStartupTask((XRApplication) app).start();

        new MiPushReceiver().onNotificationMessageClicked(app, message("not json"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With 0 as every default, a missing extra fails the test. Here p=1, pid=77 and pushId=42
        // must come through, the last two as longs.
        new MiPushReceiver().onNotificationMessageClicked(app, message("{\"p\":1,\"pushId\":42,\"pid\":77}"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(PushConstant.Extra.MSG_TYPE.name(), 0));
        assertEquals(77L, open.getLongExtra(PushConstant.Extra.ID.name(), 0));
        assertEquals(42L, open.getLongExtra(PushConstant.Extra.PUSH_ID.name(), 0));
    }
}

/*
 * Sends two token broadcasts to the app's own receiver, one with a token and one blank, then reads
 * the hw_token entry in the push.xml preferences. The stored value must still be the first token.
 */
package com.garronor.privatedoctor.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.garronor.privatedoctor.ShadowSoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A Huawei token sent to the receiver in the manifest is kept where the push manager reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PushServiceReceiverTest {

    @Test
    public void aHuaweiTokenIsKeptAndABlankOneIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage addresses the broadcast to this app, so that the receiver declared in the
        // manifest gets it.
        app.sendBroadcast(new Intent(PushServiceReceiver.ACTION_HW_TOKEN).setPackage(app.getPackageName())
                .putExtra(PushServiceReceiver.EXTRA_HW_TOKEN, "hw-token-1"));
        // The blank token is sent last, so if it were stored it would replace hw-token-1 and the
        // assertion would fail.
        app.sendBroadcast(new Intent(PushServiceReceiver.ACTION_HW_TOKEN).setPackage(app.getPackageName())
                .putExtra(PushServiceReceiver.EXTRA_HW_TOKEN, ""));
        // Runs the queued broadcasts on the main looper before the preference is read.
        ShadowLooper.idleMainLooper();

        assertEquals("hw-token-1", app.getSharedPreferences("push.xml", 0).getString("hw_token", null));
    }
}

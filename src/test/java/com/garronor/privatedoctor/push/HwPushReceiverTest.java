/*
 * Tests the receiver for pushMsg bundles and the PushUtils.parse helper it relies on. A
 * RecordingConfig handed to XRPush.init captures every event. A pushMsg array holding a pushId
 * yields one receive event whose bundle carries that id as a long, and an array without one yields
 * no event. parse merges single-key objects into one flat map.
 */
package com.garronor.privatedoctor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwPushReceiverTest {

    /** Records the events the push manager hands to the app's settings. */
    static class RecordingConfig extends XRPushConfig {
        /**
         * event() appends to both lists together, so index i of events matches index i of extras.
         */
        final List<Integer> events = new ArrayList<>();
        final List<Bundle> extras = new ArrayList<>();
        int received;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getExtra() { return ""; }
        @Override public String getMIAppId() { return "id"; }
        @Override public String getMIAppKey() { return "key"; }
        @Override public String getOPPOAppKey() { return "key"; }
        @Override public String getOPPOAppSecret() { return "secret"; }
        @Override public PushPlatform getPushPlatform() { return PushPlatform.XIAOMI; }
        @Override public HWBinder getHWBinder() { return null; }
        @Override public void savePushPlatform(PushPlatform platform) { }
        @Override public void event(int event, Bundle bundle) { events.add(event); extras.add(bundle); }
        @Override public long getLoginId() { return 1; }
        @Override public XRIntentBuilder getIntentBuilder() { return null; }
        @Override public void onMessageReceived(Context context) { received++; }
        @Override public void log(String tag, String text, Throwable... t) { }
    }

    @Test
    public void pushMessageReportsReceiveEventWithPushId() {
        RecordingConfig config = new RecordingConfig();
        // Handing this config to init is what routes the receiver's events into its lists. Each
        // test builds a new one, so the counts start empty.
        XRPush.init(RuntimeEnvironment.getApplication(), config);
        Bundle extras = new Bundle();
        // pushId is sent as the string "42" but read back with getLong, so the id is turned into a
        // number on its way to the event bundle.
        extras.putString("pushMsg", "[{\"p\":\"3\"},{\"pushId\":\"42\"}]");

        new HwPushReceiver().onPushMsg(RuntimeEnvironment.getApplication(), new byte[0], extras);

        assertEquals(1, config.events.size());
        assertEquals(XRPushEvent.EVENT_RECEIVE, (int) config.events.get(0));
        assertEquals(42L, config.extras.get(0).getLong("pushId"));
    }

    @Test
    public void badPushMessageReportsNothing() {
        RecordingConfig config = new RecordingConfig();
        XRPush.init(RuntimeEnvironment.getApplication(), config);
        Bundle extras = new Bundle();
        // This is the same array without the pushId object, and the receiver reports nothing for
        // it.
        extras.putString("pushMsg", "[{\"p\":\"3\"}]");

        new HwPushReceiver().onPushMsg(RuntimeEnvironment.getApplication(), new byte[0], extras);

        assertTrue(config.events.isEmpty());
    }

    @Test
    public void parseFlattensHuaweiPairs() throws Exception {
        // The trailing 7 is not an object. The map's size of 2 shows that it is skipped rather
        // than added.
        Map<String, String> map = PushUtils.parse(new JSONArray("[{\"p\":\"3\"},{\"pushId\":\"42\"},7]"));
        assertEquals(2, map.size());
        assertEquals("3", map.get("p"));
        assertEquals("42", map.get("pushId"));
    }
}

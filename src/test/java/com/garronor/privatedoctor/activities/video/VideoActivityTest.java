package com.garronor.privatedoctor.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The video player as the chat opens a video message: it plays the file, a tap hides its controls, clear closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoActivityTest.ShadowPlayer.class, instrumentedPackages = "com.tencent.rtmp")
public class VideoActivityTest {

    /** LiteAV's player needs its native library, which the JVM has not: what it was given to play. */
    @Implements(TXLivePlayer.class)
    public static class ShadowPlayer {
        static String played;

        @Implementation
        protected int startPlay(String url, int type) {
            played = url;
            return 0;
        }
    }

    @Test
    public void playsTheVideoWithItsControls() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.newIntent(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/DCIM/v.mp4"), true)).setup().get();
        assertEquals("/sdcard/DCIM/v.mp4", ShadowPlayer.played);
        View controls = activity.findViewById(R.id.fl_op);
        activity.findViewById(R.id.vv_video).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        activity.findViewById(R.id.ib_clear).performClick();
        assertTrue(activity.isFinishing());
    }
}

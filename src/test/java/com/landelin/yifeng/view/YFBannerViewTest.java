/*
 * Test of YFBannerView's page timer. The threads alive before fillBanners are compared with those
 * after it to find the one new "Timer-" thread, the default name of a java.util.Timer thread.
 * Removing the banner from the window must end that thread within 2 s; adding it back and idling
 * the main looper must make the pager turn to the next page.
 */
package com.landelin.yifeng.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.yifeng.R;
import com.landelin.yifeng.work.pojo.YFBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YFBannerViewTest {

    /** Two banners turn on a timer: its thread ends when the view leaves the window, and the pages turn again when it is back. */
    @Test
    public void theTimerStopsOffTheWindowAndTurnsThePagesOnIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        YFBannerView banner = new YFBannerView(activity);
        screen.addView(banner);
        // The snapshot taken before filling means only threads started by fillBanners count as
        // new.
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        banner.fillBanners(activity, Arrays.asList(new YFBanner(), new YFBanner()));
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        // Two banners must start exactly one timer thread.
        assertEquals(1, timers.size());
        screen.removeView(banner);
        // join waits at most 2000 ms, after which the thread must no longer be alive.
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());

        screen.addView(banner);
        // Idling runs the main looper's work that is due, so the reattached banner can start its
        // timer again.
        ShadowLooper.idleMainLooper();
        final ViewPager pager = (ViewPager) banner.findViewById(R.id.vp_container);
        final int page = pager.getCurrentItem();
        // The current page is read first, and the next turn must move it by exactly one, for
        // example from 0 to 1.
        ChatTests.await(() -> pager.getCurrentItem() == page + 1);
    }
}

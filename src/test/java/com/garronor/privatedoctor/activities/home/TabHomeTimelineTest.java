/*
 * Tests the home tab's timeline and how many times its packets are queued. Each timeline test
 * posts feed items before connecting, builds MainActivity, finds TabHomeFragment with home, and
 * calls onRefresh so the tab asks for the timeline. It then polls the ListView's adapter. The
 * click tests force a layout so that row views exist, then check the intent each row starts.
 * queued counts the entries one dispatched packet adds to XRLocalService.POP_PACKETS, and the last
 * test calls updateHeader on a fragment that was never attached.
 */
package com.garronor.privatedoctor.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.Badge;
import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.ws.field.XRAlertField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRLocalService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;

import java.util.concurrent.Callable;

/** The home tab's timeline, which it asks over the WebSocket channel when pulled down. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTimelineTest {

    @Test
    public void pullingDownShowsTheArticlesSharedToTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000311", "secret");
        // Posted before connecting and opening the screen, so the item is already in the feed when
        // the refresh asks for it.
        ChatTests.post(login, "share/toFeed", new FormBody.Builder().add("title", "春季过敏防治")
                .add("content", "过敏季的用药").add("link", "http://example.org/allergy").build());
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling onRefresh directly does what the pull-down gesture would, and makes the tab
        // request the timeline.
        home(main.getSupportFragmentManager()).onRefresh();
        final ListView list = (ListView) main.findViewById(R.id.lv_timeline);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // The adapter may still be null, and its items include the list's header views, so
                // the loop matches by type and title rather than by position.
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof Timeline && "春季过敏防治".equals(((Timeline) adapter.getItem(i)).getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void eachRowOpensItsOwnPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000312", "secret");
        for (String post : new String[]{"allergy", "asthma"}) {
            ChatTests.post(login, "share/toFeed", new FormBody.Builder().add("title", post).add("link", "http://example.org/" + post).build());
        }
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main.getSupportFragmentManager()).onRefresh();
        ListView list = (ListView) main.findViewById(R.id.lv_timeline);
        // The adapter count includes the header views, so two posts mean headers + 2. Waiting for
        // exactly that count ensures both posts have arrived before any click.
        ChatTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        // Robolectric lays nothing out by itself. Measuring the list at 480 by 8000 and laying it
        // out makes it create child views for its rows, which performItemClick needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        // A tap on each post's row (the newest first, below the list's header views) opens that post's link.
        for (int row = 0; row < 2; row++) {
            int position = list.getHeaderViewsCount() + row;
            // getChildAt takes an index among the visible children, so the adapter position is
            // offset by getFirstVisiblePosition. For example, with 1 header view, row 0 is
            // position 1.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            Intent opened = shadowOf(main).getNextStartedActivity();
            // Posts are listed newest first, so row 0 is asthma (posted second) and row 1 is
            // allergy. A missing intent is compared as null, so the assertion reports the mismatch
            // instead of throwing.
            assertEquals("http://example.org/" + (row == 0 ? "asthma" : "allergy"), opened == null ? null : opened.getStringExtra("URL"));
        }
    }

    @Test
    public void aFriendsHomePagePostOpensHisHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000316", "secret");
        // A second doctor is created and befriended so that his home-page post can reach this
        // doctor's timeline.
        LoginResponse friend = ChatTests.doctor("13800000317", "王医生");
        ChatTests.befriend(login, friend);
        // A post on his home page (/feed, as 发布动态 sends it) has no link of its own.
        ChatTests.post(friend, "feed", new FormBody.Builder().add("content", "本周三下午停诊").build());
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main.getSupportFragmentManager()).onRefresh();
        ListView list = (ListView) main.findViewById(R.id.lv_timeline);
        ChatTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        // The page it opens is his home page, with the post.
        WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The page's HTML is read from the WebFragment hosted in R.id.content, through
        // WebSubActivitiesTest.page.
        String html = WebSubActivitiesTest.page(((WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.content)).getWebView());
        // The HTML is passed as the assertion message, so a failure prints the page.
        assertTrue(html, html.contains("本周三下午停诊"));
    }

    @Test
    public void anAlertIsQueuedOnceLikeABadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000318", "secret");
        TestBackend.connect(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each home tab on screen (earlier tests' too) queues a badge once, and an alert once as well.
        int badges = queued(XRStanza.BADGE, new Badge());
        assertTrue(badges > 0);
        assertEquals(badges, queued(XRStanza.ALERT, new XRAlertField()));
    }

    /**
     * There is no assertion: the test passes as long as updateHeader does not throw on a fragment
     * that was never added.
     */
    @Test
    public void headerCountsForATabNotOnScreenAreDropped() {
        // The presenter's counts may come before the tab is attached (or after it was removed).
        new TabHomeFragment().updateHeader(3, 5);
    }

    /** How many alerts the home tabs queue for one packet, before the main screens take any to show. */
    private static int queued(XRStanza stanza, Serializable data) throws Exception {
        // Three rounds of a 300 ms sleep plus a main-looper idle let work started by setup settle
        // before the queue is cleared, so that work is not counted.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        }
        // Cleared just before dispatch, so the size read afterwards counts only this packet's
        // entries.
        XRLocalService.POP_PACKETS.clear();
        XREventBufferHandler.dispatch(new XRPacket().setStanza(stanza).setData(data));
        // Each subscriber hands its packets to the main thread within 200 ms.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        return XRLocalService.POP_PACKETS.size();
    }

    /**
     * Searches the fragment tree depth-first. A TabHomeFragment is returned directly. Other
     * fragments are searched through their child managers, but only when non-null and added, since
     * getFragments can hold null entries. Returns null if no tab is found.
     */
    private static TabHomeFragment home(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            TabHomeFragment found = fragment instanceof TabHomeFragment ? (TabHomeFragment) fragment
                    : fragment == null || !fragment.isAdded() ? null : home(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

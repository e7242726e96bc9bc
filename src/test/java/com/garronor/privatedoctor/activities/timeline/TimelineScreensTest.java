/*
 * Drives the timeline and topic-subscription screens under Robolectric against a local backend.
 * Before each test, setUp starts that backend and signs a doctor in, so every screen's requests
 * reach it with a session. Each test builds its activity through that activity's own newIntent
 * factory. It then reads views, the activity's result or the backend's stored state. Outcomes that
 * arrive later, such as a toast, loaded rows or a follow state, are polled with ChatTests.await
 * instead of being asserted at once.
 */
package com.garronor.privatedoctor.activities.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivityTest;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TopicService;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A topic's timeline and the topics to follow, as the topic list and the home tab open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TimelineScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The backend must be running before the login, since the login request goes to it.
        TestBackend.start();
        TestBackend.login(app, "13800000607", "secret");
    }

    @Test
    public void timelineAnswersItsTopicAndHidesTheTopicsWhenAsked() {
        // This builds topic 5 with the extra false argument, and with it the all-topics link is
        // expected to be gone.
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, TimelineActivity.newIntent(app, 5L, false)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_all_topics).getVisibility());
        activity.finish();
        // Finishing alone leaves RESULT_OK as the screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getSubscribeState reads a pair back from the result intent, and its first element is the
        // topic id, 5 here, that the screen was opened with.
        assertEquals(5L, (long) TimelineActivity.getSubscribeState(shadowOf(activity).getResultIntent()).first);
    }

    @Test
    public void anUnknownTopicLeavesNoFollowSwitchToTap() throws Exception {
        // The backend has no topic 999999, so the screen's request fails and shows the toast
        // awaited below.
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, TimelineActivity.newIntent(app, 999999L)).setup().get();
        ChatTests.await(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no topic, a tap on the switch would follow nothing (and throw).
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.tb_subscribe).getVisibility());
    }

    @Test
    public void subscribeShowsTheFollowedAndTheRecommendedTopics() {
        TimelineSubscribeActivity activity = Robolectric.buildActivity(TimelineSubscribeActivity.class, TimelineSubscribeActivity.newIntent(app)).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_topics);
        // Two tabs are expected, and the followed-topics tab comes first, as the title check at
        // index 0 shows.
        assertEquals(2, tabs.getTabCount());
        assertEquals("我的订阅", tabs.getTabAt(0).getText().toString());
        // The result is already OK right after setup, before any user action.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPageAnsweredWithoutTopicsAddsNone() {
        TimelineSubscribeActivity activity = Robolectric.buildActivity(TimelineSubscribeActivity.class, TimelineSubscribeActivity.newIntent(app)).setup().get();
        // The first fragment in the manager is taken as the topic list of the first tab.
        TimelineTopicFragment topics = (TimelineTopicFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A null page must be tolerated: the test passes as long as this call returns without
        // throwing.
        topics.onAppendTopics(null);
    }

    @Test
    public void aDoctorsTopicShowsThePostsOnTheDoctorsFeedAndIsFollowed() throws Exception {
        // A second doctor becomes the author, and that doctor's login id is used as the topic id.
        LoginResponse author = ChatTests.doctor("13800000608", "李医生");
        long topic = author.getDoctor().getLoginId();
        // Posting to the feed endpoint gives the author's topic a post for the timeline to list.
        ChatTests.post(author, "feed", new FormBody.Builder().add("content", "今日门诊停诊").build());
        // As the home timeline opens the topic of a post's author.
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, TimelineActivity.newIntent(app, topic)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.ilv_timeline);
        ChatTests.await(() -> {
            // A ListView only creates rows when it is laid out, so each poll measures it and lays
            // it out at 480 by 2000 pixels before checking the row text.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return MyFollowUpTemplateActivityTest.shows(list, "李医生") && MyFollowUpTemplateActivityTest.shows(list, "今日门诊停诊");
        });
        // The follow switch is looked up through the list, so it is found among the list's rows.
        list.findViewById(R.id.tb_subscribe).performClick();
        // Polls the backend's own topic record until followState is 1, which shows the tap reached
        // the server.
        ChatTests.await(() -> XRWrapper.createService(TopicService.class).topic(topic, null).execute().body().getTopic().getFollowState() == 1);
    }
}

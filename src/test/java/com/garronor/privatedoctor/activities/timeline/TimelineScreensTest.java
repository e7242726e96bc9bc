package com.garronor.privatedoctor.activities.timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A topic's timeline and the topics to follow, as the topic list and the home tab open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TimelineScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000607", "secret");
    }

    @Test
    public void timelineAnswersItsTopicAndHidesTheTopicsWhenAsked() {
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, TimelineActivity.newIntent(app, 5L, false)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_all_topics).getVisibility());
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5L, (long) TimelineActivity.getSubscribeState(shadowOf(activity).getResultIntent()).first);
    }

    @Test
    public void subscribeShowsTheFollowedAndTheRecommendedTopics() {
        TimelineSubscribeActivity activity = Robolectric.buildActivity(TimelineSubscribeActivity.class, TimelineSubscribeActivity.newIntent(app)).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_topics);
        assertEquals(2, tabs.getTabCount());
        assertEquals("我的订阅", tabs.getTabAt(0).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

/*
 * Runs the feed of anonymous posts under Robolectric against TestBackend. A post is made on the
 * server with ChatTests.post before the feed opens. In one test the feed is reached through the
 * intro screen's button, in the other it is opened directly. Its ListView adapter is then watched
 * with ChatTests.await. The second test opens the settings screen beside the feed, confirms its
 * destroy dialog, and waits for the feed's topic count to fall to zero. posts() counts the
 * SecretTopic items among the adapter's rows.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.secret.secretintro.SecretIntroActivity;
import com.garronor.privatedoctor.activities.secret.setting.SecretSettingActivity;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SecretFeedActivityTest {

    @Test
    public void introLeadsToTheFeedOfAnonymousPosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000078", "secret");
        // Posted before the feed opens, so the feed's first load can include it.
        ChatTests.post(login, "secret/new", new FormBody.Builder().add("content", "夜班好累").build());
        // The intro's button leads to the feed (and the intro is not shown again).
        Activity intro = Robolectric.buildActivity(SecretIntroActivity.class).setup().get();
        intro.findViewById(R.id.secret_intro_secret_enter_btn_id).performClick();
        // Robolectric only records the intent the intro starts; the test checks its target class,
        // then builds the feed from it.
        Intent feed = shadowOf(intro).getNextStartedActivity();
        assertEquals(SecretFeedActivity.class.getName(), feed.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(SecretFeedActivity.class, feed).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.secret_feed_lv);
        // Scans every row for the topic with this content and passes only when it is marked as the
        // doctor's own. If the row has not loaded yet, the lambda returns false and the wait goes
        // on.
        ChatTests.await(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof SecretTopic && "夜班好累".equals(((SecretTopic) adapter.getItem(i)).getContent())) {
                    return ((SecretTopic) adapter.getItem(i)).isMine();
                }
            }
            return false;
        });
    }

    @Test
    public void destroyedPostsLeaveTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000079", "secret");
        ChatTests.post(login, "secret/new", new FormBody.Builder().add("content", "值班吐槽").build());
        // Its window focused, as the system gives it: the screen then takes the refresh broadcast.
        Activity feed = Robolectric.buildActivity(SecretFeedActivity.class).setup().windowFocusChanged(true).get();
        // The adapter is taken once; the waits below ask it for its count again on each check.
        final ListAdapter topics = ((ListView) feed.findViewById(R.id.secret_feed_lv)).getAdapter();
        // One topic row, the post made above.
        ChatTests.await(() -> posts(topics) == 1);

        // The settings' "destroy" confirmed: the server drops the doctor's posts and the feed refreshes.
        Activity settings = Robolectric.buildActivity(SecretSettingActivity.class).setup().get();
        // Opens the confirm dialog, whose right button is pressed next.
        settings.findViewById(R.id.secret_setting_destroy_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        // Zero topic rows once the feed has refreshed; the feed screen stays open the whole time.
        ChatTests.await(() -> posts(topics) == 0);
    }

    /**
     * Counts the items that are SecretTopic; rows of other kinds are skipped, and an empty adapter
     * gives 0.
     */
    private static int posts(ListAdapter adapter) {
        int posts = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            posts += adapter.getItem(i) instanceof SecretTopic ? 1 : 0;
        }
        return posts;
    }
}

/*
 * Drives the share-to-feed screen end to end against a local backend. The doctor logs in and
 * connects, the main screen is built and switched to its me tab, then the share screen opens with
 * an intent carrying the article. The test types a note and taps publish. It waits for the screen
 * to finish with RESULT_OK, then waits for the main screen's feed views to show the new post.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.main.MainActivity;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sharing an article to the doctor's own feed, as the share sheet opens it: publish sends it and closes; the 我 tab's 我的主页 shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ShareToFeedActivityTest {

    @Test
    public void publishesTheArticleToTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000038", "secret1");
            TestBackend.connect(app);
            // Main is built and its me tab clicked before publishing, so the title and note views
            // read at the end already exist in its layout.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rb_main_me).performClick();
            DataShare article = new DataShare();
            article.setLink("http://news.example/a/1");
            article.setTitle("高血压的日常管理");
            // The link and title go in both as separate arguments and inside the article; the
            // title view is checked against the passed title.
            ShareToFeedActivity activity = Robolectric.buildActivity(ShareToFeedActivity.class, ShareToFeedActivity.createIntent(app,
                    article.getLink(), article.getTitle(), null, false, article)).setup().get();
            assertEquals("高血压的日常管理", ((TextView) activity.findViewById(R.id.share_article_title)).getText().toString());

            ((EditText) activity.findViewById(R.id.et_share_article_to_feed_note)).setText("值得一读");
            activity.findViewById(R.id.actionbar_doctor_publish_form_publish_tv).performClick();
            // Publishing completes asynchronously, so the test waits for finish instead of
            // asserting right after the click.
            await(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // 我的主页 shows it as its newest post: the note over the article's title.
            TextView title = (TextView) main.findViewById(R.id.tv_link_title);
            // Waiting on the title first means the note check below reads the same, already
            // refreshed post.
            await(() -> "高血压的日常管理".equals(title.getText().toString()));
            assertEquals("值得一读", ((TextView) main.findViewById(R.id.tv_profile_artile_title)).getText().toString());
        } finally {
            // Stopped in finally so a failed assertion still stops the backend.
            backend.stop();
        }
    }
}

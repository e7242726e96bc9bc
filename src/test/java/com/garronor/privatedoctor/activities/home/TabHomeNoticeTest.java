/*
 * Tests the home tab's notice area with two kinds of push from the support account: a notification
 * with content and a url, and a chat reply. Each test logs in, connects and builds MainActivity,
 * then posts through ChatTests.post on a path built from the doctor's loginId. The private await
 * polls the window until a shown TextView holds the text. The test clicks that TextView's parent
 * and inspects the next started activity. The notification test also checks that, once opened, the
 * notice is no longer the latest one in NotificationDao.
 */
package com.garronor.privatedoctor.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NotificationDao;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tab's notice: what the server pushes to the doctor shows above the shortcuts, and a tap opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class TabHomeNoticeTest {

    @Test
    public void aContentNoticeShowsAndOpensItsLinkOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000711", "secret");
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posted after the activity is set up, so the notice arrives while the home tab is on
        // screen. The path addresses this doctor through getLoginId.
        ChatTests.post(login, "from/support/" + login.getDoctor().getLoginId() + "/notification",
                new FormBody.Builder().add("content", "随访计划上线").add("url", "/page/news/1").build());
        TextView notice = await(main, "随访计划上线");
        ((View) notice.getParent()).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The posted url comes through unchanged, under the extra named by
        // WebFragment.ExtraKey.URL.
        assertEquals("/page/news/1", opened.getStringExtra(WebFragment.ExtraKey.URL.name()));
        // Opened, it is read: the notice is not shown again.
        NotificationDao notices = DatabaseHelper.getXDao(DaoAlias.NOTIFICATION);
        // Polls until queryLatestNotification returns null, meaning the opened notice no longer
        // counts as the latest.
        assertTrue(ChatTests.await(() -> notices.queryLatestNotification() == null));
    }

    @Test
    public void aReplyOfTheSupportShowsAndOpensTheSupportChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000712", "secret");
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatTests.post(login, "from/support/" + login.getDoctor().getLoginId() + "/chat",
                new FormBody.Builder().add("typ", "0").add("content", "科室已开通").build());
        TextView notice = await(main, "科室已开通");
        ((View) notice.getParent()).performClick();
        assertEquals("xr://xiaoxing", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The TextView showing the words, once the screen shows them. */
    private static TextView await(MainActivity main, String words) throws Exception {
        // A one-element array lets the lambda pass the found view out; the lambda assigns it and
        // tests it in one expression.
        TextView[] found = new TextView[1];
        // Starts from the decor view, so the whole window is searched, including views inside the
        // tab fragments.
        ChatTests.await(() -> (found[0] = find(main.getWindow().getDecorView(), words)) != null);
        return found[0];
    }

    private static TextView find(View view, String words) {
        // Unlike MyFollowUpTemplateActivityTest.shows, this search requires isShown. A TextView
        // that holds the words but is hidden, or sits under a hidden parent, is skipped, and the
        // search goes on to later siblings.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

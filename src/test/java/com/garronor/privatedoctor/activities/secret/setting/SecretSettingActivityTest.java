/*
 * Sets up a post and a comment on it from a second doctor on TestBackend, then runs
 * SecretSettingActivity under Robolectric. Its notice row must start SecretMessageNoticeActivity,
 * whose list shows one line for a post with news. Its destroy action, once confirmed in the
 * dialog, must leave the server with an empty notice list. The second doctor signs up and logs in
 * through the Retrofit LoginService directly, so the app's session stays with the first doctor.
 */
package com.garronor.privatedoctor.activities.secret.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.secret.notice.SecretMessageNoticeActivity;
import com.landelin.wrapper.http.work.service.LoginService;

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
public class SecretSettingActivityTest {

    @Test
    public void listsThePostsWithNewsAndDestroysThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        final LoginResponse login = TestBackend.login(app, "13800000082", "secret");
        // The regex keeps only the digits of the new topic's id from the JSON reply.
        String id = ChatTests.post(login, "secret/new", new FormBody.Builder().add("content", "科室聚餐").build())
                .replaceAll(".*\"secretTopic\":\\{\"id\":(\\d+).*", "$1");
        // Another doctor comments on the post.
        TestBackend.signUp("13800000083", "secret");
        // execute runs the Retrofit call on this thread, and body() is the parsed reply; the app's
        // own login is not touched.
        LoginResponse other = TestBackend.retrofit().create(LoginService.class)
                .login("13800000083", "secret", "v", "1.0", "m", "", "did", "35", "android").execute().body();
        // This gives the post one new comment and no likes.
        ChatTests.post(other, "secret/" + id + "/comment/new", new FormBody.Builder().add("content", "同去").build());

        // The feed's menu opens the settings; their notice row opens the notices, all of them.
        Activity settings = Robolectric.buildActivity(SecretSettingActivity.class).setup().get();
        settings.findViewById(R.id.secret_setting_message_notify_view).performClick();
        Intent notices = shadowOf(settings).getNextStartedActivity();
        assertEquals(SecretMessageNoticeActivity.class.getName(), notices.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SecretMessageNoticeActivity.class, notices).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_secret_notice);
        // The list must hold a single row whose item is the post's text, a newline, then the
        // new-comment and new-like counts, 1 and 0 here.
        ChatTests.await(() -> list.getAdapter().getCount() == 1
                && "科室聚餐\n新评论 1 · 新赞 0".equals(list.getAdapter().getItem(0)));

        // The settings screen, still open, runs the destroy.
        settings.findViewById(R.id.secret_setting_destroy_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        // Waits until the server's notice list is an empty JSON array.
        ChatTests.await(() -> ChatTests.post(login, "secret/notices", new FormBody.Builder().build()).contains("\"secretNotices\":[]"));
    }
}

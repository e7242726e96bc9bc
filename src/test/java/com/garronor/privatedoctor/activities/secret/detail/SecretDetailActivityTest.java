package com.garronor.privatedoctor.activities.secret.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SecretDetailActivityTest {

    @Test
    public void showsThePostByItsIdAndSendsAComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000080", "secret");
        String posted = ChatTests.post(login, "secret/new", new FormBody.Builder().add("content", "值班遇到的趣事").build());
        String id = posted.replaceAll(".*\"secretTopic\":\\{\"id\":(\\d+).*", "$1");
        // A comment notice opens it with the post's id (MainActivity, push type 7).
        Activity activity = Robolectric.buildActivity(SecretDetailActivity.class, new Intent(app, SecretDetailActivity.class)
                .putExtra(SecretDetailActivity.IntentKey.SECRET_TOPIC_ID.name(), Long.parseLong(id))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.elv_secret_detail);
        View header = list.getAdapter().getView(0, null, list);
        final TextView content = (TextView) header.findViewById(R.id.tv_secret_detail_content);
        final TextView count = (TextView) header.findViewById(R.id.tv_secret_detail_count);
        ChatTests.await(() -> "值班遇到的趣事".equals(content.getText().toString()));

        ((EditText) activity.findViewById(R.id.et_secret_comment)).setText("哈哈");
        activity.findViewById(R.id.btn_secret_comment_send).performClick();
        ChatTests.await(() -> count.getText().toString().startsWith("评论 1"));
        String comments = ChatTests.post(login, "secret/" + id + "/comments", new FormBody.Builder().build());
        assertTrue(comments, comments.contains("\"content\":\"哈哈\""));
    }
}

package com.garronor.privatedoctor.activities.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Sharing to chats, as the share sheet opens it: the article is shown and sent to the patients chosen; with nobody to send to, the share fails and closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatDialogActivityTest {

    @Test
    public void showsTheArticleAndRefusesToSendToNobody() {
        DataShare article = new DataShare();
        article.setTitle("高血压的日常管理");
        article.setDesc("饮食与运动");
        article.setLink("http://news.example/a/1");
        ShareToChatDialogActivity activity = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToFriend(RuntimeEnvironment.getApplication(), article, true,
                        Collections.<Long>emptyList())).setup().get();
        assertEquals("高血压的日常管理", ((TextView) activity.findViewById(R.id.tv_share_title)).getText().toString());
        assertEquals("饮食与运动", ((TextView) activity.findViewById(R.id.tv_share_content)).getText().toString());

        activity.findViewById(R.id.btn_send_share).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void sharesTheArticleAndTheNoteIntoThePatientsChat() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(RuntimeEnvironment.getApplication(), "13800000264", "secret");
        long patient = ChatTests.addPatient(login, "13900000264");
        DataShare article = new DataShare();
        article.setTitle("高血压的日常管理");
        article.setLink("http://news.example/a/2");
        ShareToChatDialogActivity activity = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToPatient(RuntimeEnvironment.getApplication(), article, true,
                        Collections.singletonList(patient))).setup().get();
        ((EditText) activity.findViewById(R.id.et_share_article_to_feed_note)).setText("请仔细阅读");
        activity.findViewById(R.id.btn_send_share).performClick();
        assertTrue(ChatTests.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The patient's chat holds the article (typ 3), then the note.
        String synced = ChatTests.sync(login);
        assertTrue(synced, synced.matches("(?s).*\\{[^}]*\"to\":" + patient + ",[^}]*\"typ\":\"3\",[^}]*高血压的日常管理.*"));
        assertTrue(synced, synced.matches("(?s).*\\{[^}]*\"to\":" + patient + ",[^}]*\"typ\":\"0\",[^}]*\"content\":\"请仔细阅读\".*"));
    }
}

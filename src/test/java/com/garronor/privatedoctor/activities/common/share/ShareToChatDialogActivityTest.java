package com.garronor.privatedoctor.activities.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Sharing to chats, as the share sheet opens it: the article is shown; with nobody to send to, the share fails and closes. */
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
}

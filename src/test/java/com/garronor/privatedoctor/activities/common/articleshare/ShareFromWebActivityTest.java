package com.garronor.privatedoctor.activities.common.articleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A page shared out of a web view (ACTION_SEND): its subject is the title; sharing to the circle reports success and leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareFromWebActivityTest {

    @Test
    public void takesTheSubjectAsTitleAndSharesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareFromWebActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "高血压的日常管理").putExtra(Intent.EXTRA_TEXT, "http://news.example/a/1");
        ShareFromWebActivity activity = Robolectric.buildActivity(ShareFromWebActivity.class, intent).setup().get();
        assertEquals("高血压的日常管理", ((EditText) activity.findViewById(R.id.share_from_web_title_et)).getText().toString());

        activity.findViewById(R.id.share_from_web_share_to_friend_view).performClick();
        assertEquals(FriendChooseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        activity.findViewById(R.id.share_from_web_share_to_circle_view).performClick();
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        success.findViewById(R.id.dialog_confirm_right_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Sends a text share to the app as another app would, after starting TestBackend and logging in,
 * and follows it through ShareFromWebActivity. The intent is resolved through the package manager,
 * so the manifest filter must pick this activity. Sharing to a friend starts FriendChooseActivity
 * for a result, while sharing to the circle shows successDialog, which the test awaits. The circle
 * posts are then fetched over HTTP with the login token to see how each share was stored. The
 * backend is stopped in finally, so a failure does not leave it running.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** A page shared in from another app (ACTION_SEND): its subject is the title; shared to the circle, it is among the doctor's posts, with its link if it has one. */
@RunWith(RobolectricTestRunner.class)
public class ShareFromWebActivityTest {

    @Test
    public void aPageSharedFromAnotherAppLandsInTheCircle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            LoginResponse login = TestBackend.login(app, "13800000501", "secret");
            // as another app sends it: the system picks the screen by the manifest's filter
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.getPackageName())
                    .putExtra(Intent.EXTRA_SUBJECT, "高血压的日常管理").putExtra(Intent.EXTRA_TEXT, "http://news.example/a/1");
            // Setting the resolved component both checks the filter and lets Robolectric build the
            // activity from that same intent.
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
            assertEquals(ShareFromWebActivity.class.getName(), intent.getComponent().getClassName());
            final ShareFromWebActivity activity = Robolectric.buildActivity(ShareFromWebActivity.class, intent).setup().get();
            // EXTRA_SUBJECT prefills the title field.
            assertEquals("高血压的日常管理", ((EditText) activity.findViewById(R.id.share_from_web_title_et)).getText().toString());

            activity.findViewById(R.id.share_from_web_share_to_friend_view).performClick();
            assertEquals(FriendChooseActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

            activity.findViewById(R.id.share_from_web_share_to_circle_view).performClick();
            // The circle share completes asynchronously, and a showing success dialog marks it
            // done.
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.successDialog != null && activity.successDialog.isShowing();
                }
            });
            // A subject with no link goes to the circle without one.
            final ShareFromWebActivity titleOnly = Robolectric.buildActivity(ShareFromWebActivity.class,
                    new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "春季过敏防治")).setup().get();
            titleOnly.findViewById(R.id.share_from_web_share_to_circle_view).performClick();
            ChatTests.await(() -> titleOnly.successDialog != null && titleOnly.successDialog.isShowing());
            // Calls the feeds endpoint directly at the backend's base URL, sending the login token
            // in the XRToken header.
            String circle = new OkHttpClient().newCall(new Request.Builder().url(TestBackend.retrofit().baseUrl() + "wx/doctor/feeds")
                    .header("XRToken", login.getToken()).build()).execute().body().string();
            assertTrue(circle, circle.contains("<a href=\"http://news.example/a/1\">高血压的日常管理</a>"));
            // Without a link, the post's anchor has an empty href.
            assertTrue(circle, circle.contains("<a href=\"\">春季过敏防治</a>"));

            // The dialog's right button starts MainActivity and finishes the share screen.
            activity.successDialog.findViewById(R.id.dialog_confirm_right_btn).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop();
        }
    }
}

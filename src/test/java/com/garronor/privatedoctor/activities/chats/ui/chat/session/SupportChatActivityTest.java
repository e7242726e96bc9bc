package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupportChatActivityTest {

    @Test
    public void opensWithTheLinksTextAndSendsItToSupport() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000071", "secret");
        // Route.to("xr://xiaoxing?text=...") as the help links open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xr://xiaoxing?text=" + Uri.encode("扫码失败了")));
        // The link must resolve through the manifest's intent filters to SupportChatActivity; if
        // it resolved elsewhere, the help links would open another screen.
        assertEquals(SupportChatActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SupportChatActivity activity = Robolectric.buildActivity(SupportChatActivity.class, intent).setup().get();
        // Runs the main looper's pending work so the input is filled from the link's text
        // parameter before it is read.
        ShadowLooper.idleMainLooper();

        EditText input = (EditText) activity.findViewById(R.id.et_input);
        assertEquals("扫码失败了", input.getText().toString());
        activity.findViewById(R.id.btn_send).performClick();
        // An empty input after the click shows the click was taken as a send, not ignored.
        assertEquals("", input.getText().toString());

        // The result's message doubles as the assertion text, so a failed send reports its own
        // reason.
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        String synced = ChatTests.sync(login);
        // (?s) lets . cross line breaks, and [^]]* forbids a closing bracket between "[{" and the
        // content. The text must therefore sit inside the xiaoxingMessages array, not in some
        // later list of the sync output.
        assertTrue(synced, synced.matches("(?s).*\"xiaoxingMessages\":\\[\\{[^]]*\"content\":\"扫码失败了\".*"));
    }

    @Test
    public void showsAReplyStoredBeforeItOpens() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000713", "secret");
        // The device connects before the reply is posted. The test then waits on the local table
        // rather than on a screen, so the reply is stored before the activity exists.
        TestBackend.connect(app);
        ChatTests.post(login, "from/support/" + login.getDoctor().getLoginId() + "/chat",
                new FormBody.Builder().add("typ", "0").add("content", "红包已发出").build());
        SupportMessageDao messages = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
        // A non-null latest unread message is the sign that the posted reply has been stored on
        // the device.
        ChatTests.await(() -> messages.queryLatestUnreadMsg() != null);
        SupportChatActivity activity = Robolectric.buildActivity(SupportChatActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://xiaoxing"))).setup().get();
        ChatTests.await(() -> shows(activity.getWindow().getDecorView(), "红包已发出"));
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals words and whose
     * isShown is true, which requires it and every ancestor to be visible. A view that is neither
     * a match nor a ViewGroup gives false.
     */
    private static boolean shows(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(words) && view.isShown()) {
            return true;
        }
        // The ViewGroup check is part of the loop condition, so a plain View ends the loop before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Tests ShareToChatDialogActivity, which is built by factory intents for friends, patients or a
 * friend group, each with a recipient list or group id. Failure cases: an empty list fails
 * locally, and an unreachable server fails after the send; both toast a reason and finish with
 * RESULT_CANCELED. Success cases send and finish with RESULT_OK, and are checked either through
 * the backend's sync JSON or through the local DAOs that the chat screens read, polled with
 * ChatTests.await. A typed note is sent after the article as a plain message.
 */
package com.garronor.privatedoctor.activities.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Sharing to chats, as the share sheet opens it once patients or friends are chosen: their chats hold the article; with nobody to send to, or the server out of reach, the share fails, says why and closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatDialogActivityTest {

    /**
     * Returns a new DataShare on each call, so tests never share one instance; it has title,
     * description and link.
     */
    private static DataShare article() {
        DataShare article = new DataShare();
        article.setTitle("高血压的日常管理");
        article.setDesc("饮食与运动");
        article.setLink("http://news.example/a/1");
        return article;
    }

    @Test
    public void showsTheArticleAndRefusesToSendToNobody() throws Exception {
        // An empty recipient list is the "nobody" case; no backend is running yet, so the check
        // must happen before any request.
        ShareToChatDialogActivity activity = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToFriend(RuntimeEnvironment.getApplication(), article(), true,
                        Collections.<Long>emptyList())).setup().get();
        // Both the title and the description are shown before sending.
        assertEquals("高血压的日常管理", ((TextView) activity.findViewById(R.id.tv_share_title)).getText().toString());
        assertEquals("饮食与运动", ((TextView) activity.findViewById(R.id.tv_share_content)).getText().toString());

        activity.findViewById(R.id.btn_send_share).performClick();
        // The toast shows the empty-selection message, and the activity finishes as cancelled
        // rather than waiting.
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // With the server out of reach, the failure names the network as its reason.
        LocalBackend backend = TestBackend.start();
        // Logs in while the backend is up, then stops it, so the next send has a session but no
        // server.
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000267", "secret");
        backend.stop();
        // One recipient (7) gets past the empty-list check, so this time the failure comes from
        // the network.
        ShareToChatDialogActivity unreached = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToFriend(RuntimeEnvironment.getApplication(), article(), true,
                        Collections.singletonList(7L))).setup().get();
        unreached.findViewById(R.id.btn_send_share).performClick();
        // The network failure arrives asynchronously, so the test waits for finishing before
        // reading the toast.
        assertTrue(ChatTests.await(unreached::isFinishing));
        assertEquals("分享失败：网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unreached).getResultCode());
    }

    @Test
    public void keepsTheTypedNoteWhenTheScreenComesBack() throws Exception {
        // The controller is kept so the lifecycle can be driven after setup.
        ActivityController<ShareToChatDialogActivity> controller = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToFriend(RuntimeEnvironment.getApplication(), article(), true,
                        Collections.singletonList(7L))).setup();
        EditText note = (EditText) controller.get().findViewById(R.id.et_share_article_to_feed_note);
        note.setText("请仔细阅读");
        // Pause and resume the same instance; the same EditText must still hold the text
        // afterwards.
        controller.pause().resume();
        assertEquals("请仔细阅读", note.getText().toString());
    }

    @Test
    public void sharesTheArticleAndTheNoteIntoThePatientsChat() throws Exception {
        TestBackend.start();
        // A logged-in doctor with one patient added at the backend, whose id is the recipient.
        LoginResponse login = TestBackend.login(RuntimeEnvironment.getApplication(), "13800000264", "secret");
        long patient = ChatTests.addPatient(login, "13900000264");
        // This article has no description, unlike article().
        DataShare article = new DataShare();
        article.setTitle("高血压的日常管理");
        article.setLink("http://news.example/a/2");
        ShareToChatDialogActivity activity = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToPatient(RuntimeEnvironment.getApplication(), article, true,
                        Collections.singletonList(patient))).setup().get();
        ((EditText) activity.findViewById(R.id.et_share_article_to_feed_note)).setText("请仔细阅读");
        activity.findViewById(R.id.btn_send_share).performClick();
        // Sending is asynchronous; the wait lasts until the activity finishes, and only then is
        // the result code read.
        assertTrue(ChatTests.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The patient's chat holds the article (typ 3), then the note.
        String synced = ChatTests.sync(login);
        // (?s) lets .* run across line breaks, while [^}]* keeps the match inside one JSON object,
        // so "to", "typ" and the title must all belong to the same message, in that order; for
        // patient 12 the object would begin {..."to":12,..."typ":"3".
        assertTrue(synced, synced.matches("(?s).*\\{[^}]*\"to\":" + patient + ",[^}]*\"typ\":\"3\",[^}]*高血压的日常管理.*"));
        // Same single-object match for the note: typ "0" and the exact content string.
        assertTrue(synced, synced.matches("(?s).*\\{[^}]*\"to\":" + patient + ",[^}]*\"typ\":\"0\",[^}]*\"content\":\"请仔细阅读\".*"));
    }

    @Test
    public void twoPatientsChatsHoldTheArticleOnTheDoctorsSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000265", "secret");
        // Two patients added at the backend; their ids are the recipients.
        final List<Long> patients = Arrays.asList(ChatTests.addPatient(login, "13900000265"), ChatTests.addPatient(login, "13900000266"));
        // Connects the app's channel before sending; this test reads the doctor's local store, not
        // sync.
        TestBackend.connect(app);
        final ShareToChatDialogActivity activity = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToPatient(app, article(), true, patients)).setup().get();
        activity.findViewById(R.id.btn_send_share).performClick();
        // Each patient's chat, as its screen reads it from the doctor's store, holds the article (typ 3).
        assertTrue(ChatTests.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                PatientMessageDao messages = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                for (long patient : patients) {
                    // Reads up to 20 messages per patient from the local store; with only the
                    // article sent, index 0 must be it.
                    List<PatientMessage> chat = messages.queryMoreMessageByPatientId(patient, Long.MIN_VALUE, 20);
                    if (chat.isEmpty() || chat.get(0).getType() != 3 || !chat.get(0).getContent().contains("高血压的日常管理")) {
                        return false;
                    }
                }
                // Returns finishing only after both chats match, so one wait covers the local
                // store and the activity closing.
                return activity.isFinishing();
            }
        }));
    }

    @Test
    public void twoFriendsHoldTheArticleInTheirChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        // try/finally stops this test's backend even when an assertion fails.
        try {
            final LoginResponse wang = ChatTests.doctor("13800000401", "王医生");
            final LoginResponse li = ChatTests.doctor("13800000402", "李医生");
            LoginResponse me = TestBackend.login(app, "13800000400", "secret");
            for (LoginResponse friend : new LoginResponse[]{wang, li}) {
                // Each other doctor befriends the logged-in one, so both can be recipients.
                ChatTests.befriend(friend, me);
            }
            // Connected after the friendships exist and before sending.
            TestBackend.connect(app);
            final ShareToChatDialogActivity activity = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                    ShareToChatDialogActivity.newIntentToFriend(app, article(), true,
                            Arrays.asList(wang.getDoctor().getLoginId(), li.getDoctor().getLoginId()))).setup().get();
            activity.findViewById(R.id.btn_send_share).performClick();
            assertTrue(ChatTests.await(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    FriendChatSessionDao chats = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                    for (LoginResponse friend : new LoginResponse[]{wang, li}) {
                        // Friend sessions are looked up by the friend's login id with a second
                        // argument of 0; the group check below passes 1.
                        FriendChatSession chat = chats.queryByRelationId(friend.getDoctor().getLoginId(), 0);
                        // Each session's latest message must be of type 3 and carry the title; a
                        // missing session keeps the wait going.
                        if (chat == null || chat.getMessageType() != 3 || !chat.getContent().contains("高血压的日常管理")) {
                            return false;
                        }
                    }
                    return activity.isFinishing();
                }
            }));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // and each friend gets it from the stand-in
            for (LoginResponse friend : new LoginResponse[]{wang, li}) {
                // Besides the local sessions, each friend's own sync from the backend must contain
                // the title.
                assertTrue(ChatTests.sync(friend).contains("高血压的日常管理"));
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aGroupHoldsTheArticleThenTheNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse me = TestBackend.login(app, "13800000403", "secret");
        LoginResponse li = ChatTests.doctor("13800000404", "李医生");
        // Creates a group chat with the other doctor; the reply is JSON that holds the new group's
        // id.
        String made = ChatTests.post(me, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(li.getDoctor().getLoginId())).build());
        // Pulls the number after "data":{"id": out of the reply; for {"code":0,"data":{"id":42}}
        // this yields 42.
        long group = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        TestBackend.connect(app);
        // The group factory takes one group id instead of a recipient list.
        ShareToChatDialogActivity activity = Robolectric.buildActivity(ShareToChatDialogActivity.class,
                ShareToChatDialogActivity.newIntentToFriendGroup(app, article(), true, group)).setup().get();
        ((EditText) activity.findViewById(R.id.et_share_article_to_feed_note)).setText("请仔细阅读");
        activity.findViewById(R.id.btn_send_share).performClick();
        assertTrue(ChatTests.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The note follows the article into the group's chat, as its screen reads it from the doctor's store (newest first),
        // and the doctor's chats list the group. (Its preview may keep the article: the first commit's parser builds the
        // session for the doctor's own message on the main thread once his contact comes, beside the next message's.)
        final FriendChatSessionDao chats = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        final GroupChatMessageDao messages = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
        assertTrue(ChatTests.await(() -> {
            // Group messages come back newest first, so index 0 must be the note and index 1 the
            // article, with exactly two in the chat.
            List<GroupChatMessage> chat = messages.queryMoreMessageByGroupId(group, Long.MIN_VALUE, 20);
            // Only the content is checked for the note; the article is checked for type 3 and
            // title, and the doctor's chats must hold a session for the group (second argument 1).
            return chat.size() == 2 && "请仔细阅读".equals(chat.get(0).getContent())
                    && chat.get(1).getType() == 3 && chat.get(1).getContent().contains("高血压的日常管理")
                    && chats.queryByRelationId(group, 1) != null;
        }));
    }
}

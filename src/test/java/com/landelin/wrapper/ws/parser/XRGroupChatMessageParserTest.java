/*
 * Checks the group-message path end to end. A second doctor creates a group with this doctor, this
 * doctor's channel opens, and the other doctor posts a message to the group over HTTP. The test
 * waits for this doctor's chat session row for the group to show the text. It then checks that the
 * group message table has that text as the group's last message.
 */
package com.landelin.wrapper.ws.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message another doctor sends to a group chat reaches this doctor's channel, whose parser keeps it and its chat row. */
@RunWith(RobolectricTestRunner.class)
public class XRGroupChatMessageParserTest {

    @Test
    public void aGroupMessageOfAnotherMemberReachesThisDoctor() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = TestBackend.login(app, "13800000831", "secret");
        LoginResponse other = ChatTests.doctor("13800000832", "李医生");
        String made = ChatTests.post(other, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(login.getDoctor().getLoginId())).build());
        // Takes the new group's id from the raw JSON by regex: a body like {"data":{"id":57,...}}
        // leaves "57".
        final long id = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        TestBackend.connect(app);

        // The other doctor writes to the group from his app (its send by HTTP, as when its channel is down).
        ChatTests.post(other, "groupchat/" + id + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g832").add("content", "今晚加班").build());
        final FriendChatSessionDao sessions = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        ChatTests.await(() -> {
            // Looked up by the group id; the row must exist and must carry the latest text, so an
            // older row does not pass.
            FriendChatSession session = sessions.queryByRelationId(id, 1);
            return session != null && "今晚加班".equals(session.getContent());
        });
        assertEquals("今晚加班", ((GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE)).queryForLastMessage(id).getContent());
    }
}

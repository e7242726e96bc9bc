package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.core.MessageSendServer;
import com.garronor.privatedoctor.activities.chats.ui.relative.group.GroupChatDetailActivity;
import com.garronor.privatedoctor.customview.toolbar.ChatToolbar;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatSessionActivityTest {

    @Test
    public void groupChatShowsTheGroupTakesTheLinksDraftSendsAndOpensItsDetails() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        long me = TestBackend.login(app, "13800000072", "secret").getDoctor().getLoginId();
        GroupChat group = new GroupChat();
        group.setId(501L);
        group.setName("心内科讨论组");
        group.setCreatorId(me);
        ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).createOrUpdate(group);
        for (long id : new long[]{me, 77L}) {
            GroupParticipant member = new GroupParticipant();
            member.setGroupChatId(501L);
            member.setParticipantId(id);
            member.setName("医生" + id);
            ((GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT)).create(member);
        }

        // ChatRoute.toGroupChat(context, 501, "明天查房") routes this address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.groupChat?groupId=501&message=" + Uri.encode("明天查房")));
        assertEquals(ChatSessionActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        final ChatSessionActivity activity = Robolectric.buildActivity(ChatSessionActivity.class, intent).setup().get();
        final ChatToolbar toolbar = (ChatToolbar) activity.findViewById(R.id.chat_toolbar);
        assertTrue(ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return "心内科讨论组(2)".equals(String.valueOf(toolbar.getTitle()));
            }
        }));
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        assertEquals("明天查房", input.getText().toString());

        activity.findViewById(R.id.btn_send).performClick();
        MessageSendServer.Result result = ChatTests.send(app);
        assertTrue(result.getMessage(), result.isSuccess());
        assertEquals("明天查房", result.getChatMessage().getContent());
        assertEquals(501L, (long) result.getChatMessage().getTo());
        assertTrue(result.getChatMessage().getDeliverId() > 0);

        toolbar.getMenu().performIdentifierAction(R.id.menu_groups, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupChatDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(501L, details.getLongExtra("groupChatId", 0));
    }
}

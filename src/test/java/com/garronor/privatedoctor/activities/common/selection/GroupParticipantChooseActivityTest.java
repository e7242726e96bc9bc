/*
 * Checks the chooser for picking a group member to mention, in two ways. The first test seeds
 * group 88 in the local table with the doctor, one active member, one member who left and a member
 * of group 89. It expects only the active other member, and that member returned as a serialized
 * GroupParticipant. The second test writes no members itself: it creates a group through the
 * backend's groupchat/new endpoint, connects, and expects the chooser to show the one other
 * doctor. The member helper fills one participant row for each call.
 */
package com.garronor.privatedoctor.activities.common.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import okhttp3.FormBody;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Choosing whom to @ in a group chat, as the group chat opens it: the other members, the tapped one returned. */
@RunWith(RobolectricTestRunner.class)
public class GroupParticipantChooseActivityTest {

    @Test
    public void listsTheOtherMembersAndReturnsTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            LoginResponse login = TestBackend.login(app, "13800000034", "secret1");
            ShadowLooper.idleMainLooper(); // the app takes the logged-in doctor on the main thread
            GroupParticipantDao dao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
            // The logged-in doctor is seeded as a member so the test proves the chooser leaves out
            // the current user.
            dao.create(member(88L, login.getDoctor().getLoginId(), "我自己", false));
            dao.create(member(88L, 601L, "张三", false));
            dao.create(member(88L, 602L, "李四", true)); // left the group
            dao.create(member(89L, 603L, "王五", false)); // another group

            Intent intent = new Intent(app, GroupParticipantChooseActivity.class).putExtra("groupId", 88L);
            GroupParticipantChooseActivity activity = Robolectric.buildActivity(GroupParticipantChooseActivity.class, intent).setup().get();
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_participant);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            // Only 601 is left of the four rows: 602 is marked deleted, 603 belongs to group 89,
            // and the doctor is the viewer.
            ChatTests.await(() -> adapter.getGroupCount() == 1);
            assertEquals(1, adapter.getChildrenCount(0));
            // The child view is itself a TextView holding the member's name.
            assertEquals("张三", ((TextView) adapter.getChildView(0, 0, true, null, list)).getText().toString());

            list.performItemClick(adapter.getChildView(0, 0, true, null, list), 1, adapter.getChildId(0, 0));
            assertTrue(activity.isFinishing());
            GroupParticipant chosen = (GroupParticipant) shadowOf(activity).getResultIntent()
                    .getSerializableExtra(GroupParticipantChooseActivity.RESULT_VALUE);
            // The result carries the whole participant, and the id 601 shows that the tap returned
            // the listed row.
            assertEquals(601L, (long) chosen.getParticipantId());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void fetchesTheMembersItDoesNotHoldOverTheChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000813", "secret");
        // A second doctor is registered so the new group has a member besides the logged-in one.
        long other = ChatTests.doctor("13800000814", "李医生").getDoctor().getLoginId();
        String made = ChatTests.post(login, "groupchat/new", new FormBody.Builder().add("doctorId", String.valueOf(other)).build());
        // The regex keeps only the digits after "data":{"id":, so a body such as
        // {"data":{"id":42,...}} gives 42. If the pattern does not match, replaceAll returns the
        // whole body and parseLong throws.
        long id = Long.parseLong(made.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
        // Nothing in this test writes members to the local table, so the listed member has to come
        // through this connection.
        TestBackend.connect(app);

        Intent intent = new Intent(app, GroupParticipantChooseActivity.class).putExtra("groupId", id);
        GroupParticipantChooseActivity activity = Robolectric.buildActivity(GroupParticipantChooseActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_participant);
        ChatTests.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // The only child is the other doctor, under the name given at registration.
        assertEquals("李医生", ((TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list)).getText().toString());
    }

    private static GroupParticipant member(long group, long id, String name, boolean left) {
        GroupParticipant member = new GroupParticipant();
        member.setGroupChatId(group);
        member.setParticipantId(id);
        member.setName(name);
        // isDelete marks a member who left, and the chooser must drop such members.
        member.setIsDelete(left);
        return member;
    }
}

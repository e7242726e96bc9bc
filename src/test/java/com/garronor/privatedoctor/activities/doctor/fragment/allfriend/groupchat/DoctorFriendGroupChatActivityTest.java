/*
 * Robolectric tests for DoctorFriendGroupChatActivity that seed group chats straight into the
 * local database through the DAOs, then start the activity and read its list adapter. Each test
 * starts TestBackend and logs a doctor in before any DAO call. It then waits for the adapter to
 * fill, since the list loads after setup returns, and inflates row 0 to check the title shown and,
 * in one case, the link a click starts.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoctorFriendGroupChatActivityTest {

    @Test
    public void listsTheDoctorsGroupChatsAndOpensOne() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "13800000079", "secret");
        // A group with a name of its own; id 601 is what the click link below must carry as
        // groupId.
        GroupChat group = new GroupChat();
        group.setId(601L);
        group.setName("骨科会诊");
        ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).createOrUpdate(group);

        // The friends screen's group-chat row starts it.
        Activity activity = Robolectric.buildActivity(DoctorFriendGroupChatActivity.class,
                new Intent(app, DoctorFriendGroupChatActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_doctor_group_chat);
        // Polls for exactly one row; any other count means the seeded group was missed or listed
        // twice.
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("骨科会诊", ((TextView) row.findViewById(R.id.doctor_friend_group_chat_list_item_name_id)).getText().toString());
        row.findViewById(R.id.doctor_friend_group_chat_list_item_layout_id).performClick();
        // The row starts its chat by URI rather than by class, so the check reads the data of the
        // next started intent.
        assertEquals("xr://chat.groupChat?groupId=601", String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
    }

    @Test
    public void aGroupWithNoNameIsNamedForItsOtherMembers() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Keeps the logged-in doctor's own login id, so that doctor can be made one of the members
        // below.
        long me = TestBackend.login(app, "13800000833", "secret").getDoctor().getLoginId();
        GroupChat group = new GroupChat();
        // No name is set, so the list has to build the title from the participants.
        group.setId(602L);
        ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).createOrUpdate(group);
        // Index i pairs each name with the id at the same position: the first is the logged-in
        // doctor, and 77 and 78 are other doctors.
        String[] names = {"我", "李医生", "王医生"};
        long[] ids = {me, 77L, 78L};
        for (int i = 0; i < ids.length; i++) {
            GroupParticipant member = new GroupParticipant();
            member.setGroupChatId(602L);
            member.setParticipantId(ids[i]);
            member.setName(names[i]);
            ((GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT)).create(member);
        }

        Activity activity = Robolectric.buildActivity(DoctorFriendGroupChatActivity.class,
                new Intent(app, DoctorFriendGroupChatActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_doctor_group_chat);
        ChatTests.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // Traced: the members are me, 77 and 78 in that order; the expected title leaves out the
        // logged-in doctor's entry and joins the other two with 、, 78's name first.
        assertEquals("王医生、李医生", ((TextView) row.findViewById(R.id.doctor_friend_group_chat_list_item_name_id)).getText().toString());
    }
}

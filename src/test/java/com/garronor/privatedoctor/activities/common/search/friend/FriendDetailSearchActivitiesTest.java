/*
 * Checks the three detail search pages that take a keyword from the friend search. Each test
 * shares a fixture built in data: a logged-in doctor, friend 701, one message from that friend to
 * the doctor, and group chat 33, all stored straight into the local database. tapFirst opens a
 * page with the keyword and a share flag, waits for one result and taps it. In share mode the page
 * returns the chosen id as its result; otherwise it starts the chat route.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The "more" pages of the friend search, as it opens them with its keyword: friends, messages, group chats. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailSearchActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalBackend backend;

    /**
     * Runs before each test, so every test gets a fresh backend and the same three records.
     */
    @Before
    public void data() throws Exception {
        backend = TestBackend.start();
        long doctor = TestBackend.login(app, "13800000076", "secret1").getDoctor().getLoginId();
        Friend friend = new Friend();
        friend.setLoginId(701L);
        friend.setName("张三");
        friend.setStatus(1);
        ((DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND)).saveFriendList(1L, Collections.singletonList(friend));
        FriendMessage message = new FriendMessage();
        // The message runs from the friend to the logged-in doctor; its sender id 701 is what the
        // chat route must carry.
        message.setFrom(701L);
        message.setTo(doctor);
        message.setType(0);
        message.setDeleted(false);
        message.setContent("明天复诊的病人");
        // The content holds the keyword the message test searches for.
        message.setCreated(1000L);
        ((FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE)).create(message);
        GroupChat group = new GroupChat();
        group.setId(33L);
        group.setName("心内科讨论组");
        ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).create(group);
    }

    /**
     * Stops the backend after each test, whether it passed or failed.
     */
    @After
    public void stop() {
        backend.stop();
    }

    /** Opens the page with the keyword, waits for its results and taps the first. */
    private Activity tapFirst(Class<? extends Activity> page, String keyword, boolean share) throws Exception {
        // The share flag decides between returning a result and opening a chat.
        Intent intent = new Intent(app, page).putExtra("keyword", keyword).putExtra("share", share);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_result);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter adapter = list.getExpandableListAdapter();
                // The wait needs group 0 to have at least one child, not just a group row.
                return adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) > 0;
            }
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Exactly one match is expected for each keyword used here.
        assertEquals(1, adapter.getChildrenCount(0));
        // Flat position 1 is the first child of group 0 only while that group is expanded, since
        // the group row takes position 0.
        list.performItemClick(adapter.getChildView(0, 0, true, null, list), 1, adapter.getChildId(0, 0));
        return activity;
    }

    @Test
    public void aFriendFoundIsReturnedToTheShare() throws Exception {
        Activity activity = tapFirst(FriendDetailSearchActivity.class, "张", true);
        assertTrue(activity.isFinishing());
        // The friend is returned as a one-element list of login ids under the friend search's
        // selection key.
        assertEquals(Collections.singletonList(701L), shadowOf(activity).getResultIntent().getSerializableExtra(FriendSearchActivity.SEARCH_VALUE_SELECTED));
    }

    @Test
    public void aMessageFoundOpensTheChatWithItsSender() throws Exception {
        Activity activity = tapFirst(FriendMessageSearchActivity.class, "复诊", false);
        // Without share mode the tap opens the friend chat for the message's sender, 701.
        assertEquals("xr://chat.friend?doctorId=701", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aGroupFoundIsReturnedToTheShare() throws Exception {
        Activity activity = tapFirst(GroupDetailSearchActivity.class, "心内", true);
        // Groups are returned under a different key from friends, also as a one-element id list.
        assertEquals(Collections.singletonList(33L), shadowOf(activity).getResultIntent().getSerializableExtra("FRIEND_CHOOSED"));
    }
}

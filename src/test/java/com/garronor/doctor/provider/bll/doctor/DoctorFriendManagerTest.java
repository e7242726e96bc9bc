/*
 * Robolectric tests of DoctorFriendManager against the logged-in doctor's database. setUp logs in
 * through a local test backend, keeps the doctor's login id in me and then stops the backend, and
 * friend builds the rows the server would send. One test merges two server lists and reads back
 * the friends, the requests and the count; the other stores three messages with a friend, pages
 * through them and removes the friend.
 */
package com.garronor.doctor.provider.bll.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.model.view.doctor.DoctorFriendMessageViewModel;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * The doctor's friends in the logged-in doctor's database: the server's list merged in, friends
 * and requests apart, a chat's pages of messages, and removing a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorFriendManagerTest {

    private final DoctorFriendManager manager = new DoctorFriendManager();
    /**
     * The logged-in doctor's login id, used as the sender or receiver of the test messages.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.closeQuietly(); // as a fresh process: no database open before the login
        LocalBackend backend = TestBackend.start();
        try {
            me = TestBackend.login(app, "13800000056", "secret").getDoctor().getLoginId();
            ShadowLooper.idleMainLooper();
        } finally {
            backend.stop();
        }
    }

    private static Friend friend(long id, String name, int status) {
        Friend friend = new Friend();
        friend.setLoginId(id);
        friend.setName(name);
        friend.setStatus(status);
        return friend;
    }

    /** The doctor's database stays open across tests in one run: each test starts from a new one. */
    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
    }

    @Test
    public void theServersListIsMergedAndFriendsAndRequestsListApartByName() {
        manager.saveFriendList(Arrays.asList(friend(41, "Zhang", 0), friend(42, "Bai", 2), friend(43, "Gao", 2)));
        // The next sync: Gao accepted.
        assertEquals(1, manager.saveFriendList(Arrays.asList(friend(43, "Gao", 0))));

        assertEquals(3, manager.getDoctorFiendCounts());
        List<Friend> friends = manager.getDoctorFriendNoRequestList();
        assertEquals(2, friends.size());
        // The status 0 rows are the friends, ordered by name so Gao comes before Zhang; Bai, at
        // status 2, is the one request.
        assertEquals("Gao", friends.get(0).getName());
        assertEquals("Zhang", friends.get(1).getName());
        assertEquals(42, manager.getDoctorFriendRequestAllList().get(0).getLoginId());
    }

    @Test
    public void aChatPagesBackwardsAndGoesWithTheFriend() throws Exception {
        manager.saveFriendList(Arrays.asList(friend(44, "Liu", 0)));
        FriendMessageDao messages = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        for (int i = 1; i <= 3; i++) {
            FriendMessage message = new FriendMessage();
            message.setGuid("g" + i);
            message.setDeliverId(i);
            message.setCreated(i * 10);
            message.setFrom(i == 2 ? 44 : me);
            message.setTo(i == 2 ? me : 44);
            messages.create(message);
        }

        // With 0 as the second argument and a size of 2, the page holds the two latest messages,
        // g2 and g3, oldest first.
        List<DoctorFriendMessageViewModel> page = manager.getMessageBeforeId(44, 0, 2);
        assertEquals(2, page.size());
        assertEquals("g2", page.get(0).getGuid());
        assertEquals("g3", page.get(1).getGuid());
        assertEquals("g1", manager.getMessageBeforeId(44, 2, 0).get(0).getGuid());

        // Deleting the friend also removes the chat, so the page query for 44 then finds no
        // messages.
        assertEquals(1, manager.deleteDoctorFriend(44L));
        assertNull(manager.getDoctorFriendById(44));
        assertEquals(0, manager.getMessageBeforeId(44, 0, 0).size());
    }
}

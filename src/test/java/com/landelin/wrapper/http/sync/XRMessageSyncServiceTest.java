/*
 * Checks the HTTP message sync against a local test backend. Each test logs a doctor in and
 * creates data on the server through ChatTests posts made as other users or devices. It then runs
 * XRMessageSyncService's handling directly and reads the local DAOs. The tests cover a patient
 * message and the sync mark, a friend chat whose friend is not yet stored, the save step of the
 * socket-less poll, friends and friend requests, and department patients. Each test logs in with
 * its own account numbers, and ShadowSoLoader is installed as a shadow for every test.
 */
package com.landelin.wrapper.http.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.network.http.response.SyncMessageResponse;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.utils.HttpMessageSyncUtil;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.landelin.hippo.utils.io.json.GsonHelper;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Without the socket the messages are fetched over HTTP: what the server got since the last sync
 * is stored, and the sync mark moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class XRMessageSyncServiceTest {

    @Test
    public void syncStoresAPatientsNewMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend must be running before the login, which goes to it.
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000029", "secret");
        // Lets the main-thread work queued by the login run before the message is posted.
        ShadowLooper.idleMainLooper();
        // the doctor's WeChat patient writes from the patient's app
        ChatTests.post(login, "from/patient/" + ChatTests.wechatPatient(login, "13900000029") + "/chat",
                new FormBody.Builder().add("typ", "0").add("content", "医生您好").build());

        // Clearing the services started earlier makes the next read return the intent that start
        // sends.
        shadowOf(app).clearStartedServices();
        XRMessageSyncService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        // start must address this service class by name.
        assertEquals(XRMessageSyncService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run the intent service by itself, so handleIntent runs the sync on
        // this thread.
        Robolectric.buildIntentService(XRMessageSyncService.class, started).create().handleIntent();

        // Only the one message posted above is stored, with its text unchanged.
        List<PatientMessage> stored = ((PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).queryForAll();
        assertEquals(1, stored.size());
        assertEquals("医生您好", stored.get(0).getContent());
        // getLongSync reads the stored mark with 0 as the default, so a value above 0 means the
        // sync saved a mark.
        assertTrue(Preferences.HTTP_SYNC_SINCE.getLongSync(0L) > 0);
    }

    @Test
    public void aMessageToADoctorNotHeldFetchesHimAsAFriendForItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000817", "secret");
        TestBackend.connect(app);
        // The second doctor is created on the backend only.
        LoginResponse other = ChatTests.doctor("13800000818", "李医生");
        final long friendId = other.getDoctor().getLoginId();
        ChatTests.befriend(login, other);
        // Written from the doctor's other device: the friend is not held here yet.
        ChatTests.post(login, "friend/" + friendId + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g818").add("content", "周五会诊").build());

        // This time the service runs from a plain intent rather than one built by start.
        Robolectric.buildIntentService(XRMessageSyncService.class, new Intent(app, XRMessageSyncService.class)).create().handleIntent();
        final FriendChatSessionDao sessions = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        // The session appears only once the friend has been fetched, which can finish off this
        // thread, so the test waits for it.
        ChatTests.await(() -> sessions.queryByRelationId(friendId, 0) != null);
        FriendChatSession session = sessions.queryByRelationId(friendId, 0);
        // The session takes the friend's name and the text of the last message.
        assertEquals("李医生", session.getName());
        assertEquals("周五会诊", session.getContent());
    }

    @Test
    public void theHttpPollRefreshesTheChatWithEachFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000823", "secret");
        LoginResponse li = ChatTests.doctor("13800000824", "李医生"), wang = ChatTests.doctor("13800000825", "王医生");
        ChatTests.befriend(li, login);
        ChatTests.befriend(wang, login);
        // Written from the doctor's other device, to each friend.
        ChatTests.post(login, "friend/" + li.getDoctor().getLoginId() + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g824").add("content", "周五会诊").build());
        ChatTests.post(login, "friend/" + wang.getDoctor().getLoginId() + "/chat", new FormBody.Builder().add("typ", "0").add("guid", "g825").add("content", "病历已发").build());

        // The server's answer as the socket-less poll (HttpMessageSyncUtil.syncMessage) reads and saves it.
        SyncMessageResponse answer = GsonHelper.getGsonInstance().fromJson(ChatTests.sync(login), SyncMessageResponse.class);
        // saveResponse is private and static, so it is called by reflection with its parameter
        // type given explicitly.
        ReflectionHelpers.callStaticMethod(HttpMessageSyncUtil.class, "saveResponse", ReflectionHelpers.ClassParameter.from(SyncMessageResponse.class, answer));
        FriendChatSessionDao sessions = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        // Each friend's session holds the message written to that friend, not the last message
        // overall.
        assertEquals("周五会诊", sessions.queryByRelationId(li.getDoctor().getLoginId(), 0).getContent());
        assertEquals("病历已发", sessions.queryByRelationId(wang.getDoctor().getLoginId(), 0).getContent());
    }

    @Test
    public void syncStoresFriendsAndRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000819", "secret");
        LoginResponse friend = ChatTests.doctor("13800000820", "李医生"), asking = ChatTests.doctor("13800000821", "王医生");
        // Only the first doctor is befriended, while the second only sends a request to add.
        ChatTests.befriend(friend, login);
        ChatTests.post(asking, "friend/" + login.getDoctor().getLoginId() + "/add", new FormBody.Builder().build());

        Robolectric.buildIntentService(XRMessageSyncService.class, new Intent(app, XRMessageSyncService.class)).create().handleIntent();
        DoctorFriendDao friends = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        RequestFriendDao requests = DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);
        // The friend is stored with his name, while the asker is stored as a request and not as a
        // friend.
        assertEquals("李医生", friends.queryByFriendId(friend.getDoctor().getLoginId()).getName());
        assertEquals("王医生", requests.queryRequestFriendById(asking.getDoctor().getLoginId()).getName());
        assertEquals(null, friends.queryByFriendId(asking.getDoctor().getLoginId()));
    }

    @Test
    public void syncStoresTheDepartmentsPatients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000822", "secret");
        // The doctor heads department 8, which a patient follows.
        ChatTests.post(login, "depart/8/doctor", new FormBody.Builder().build());
        // The patient follows by departId 8, the same number as in the department path above.
        ChatTests.post(login, "from/patient/" + ChatTests.wechatPatient(login, "13900000822") + "/depart", new FormBody.Builder().add("departId", "8").build());

        Robolectric.buildIntentService(XRMessageSyncService.class, new Intent(app, XRMessageSyncService.class)).create().handleIntent();
        // Exactly one department patient is stored: the one who followed.
        assertEquals(1, DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT).queryForAll().size());
    }
}

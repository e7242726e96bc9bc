/*
 * Robolectric test of accepting a friend request in DoctorRequestListActivity. It logs in two
 * doctors through TestBackend, has the second send a request to the first, and switches the
 * session back to the first doctor. It then stores the incoming request in the local request
 * table, opens the list and accepts row 0. It passes once DoctorFriendManager lists the requester
 * and the stored request's status has moved from 2 to 4.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.request;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DoctorRequestListActivityTest {

    @Test
    public void acceptingARequestListsTheFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        long me = TestBackend.login(app, "13800000071", "secret").getDoctor().getLoginId();
        // Another doctor asks to be friends; the request reaches this doctor's list.
        long other = TestBackend.login(app, "13800000072", "secret").getDoctor().getLoginId();
        XRWrapper.createService(DoctorFriendService.class).addFriend("", me).execute();
        // Back to the first doctor (signed up already): logged in as the login screen does.
        com.garronor.doctor.provider.dal.DatabaseHelper.closeQuietly();
        // Logs the first doctor in again by giving KCFLoginManager the body of a direct login call
        // made through TestBackend's Retrofit instance.
        new com.garronor.doctor.provider.work.doctor.KCFLoginManager().onLogin(app, TestBackend.retrofit().create(com.landelin.wrapper.http.work.service.LoginService.class)
                .login("13800000071", "secret", "v", "1.0", "m", "", "did", "35", "android").execute().body(), false, "13800000071");
        // Runs the tasks onLogin posted to the main looper before the request is stored and the
        // screen opens.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Friend request = new Friend();
        request.setLoginId(other);
        request.setName("Wang");
        // The request is stored with status 2; the last wait checks that accepting it changes this
        // to 4.
        request.setStatus(2);
        // Stored as the sync and the socket store an incoming request.
        com.garronor.doctor.provider.dal.dao.RequestFriendDao requests = com.garronor.doctor.provider.dal.DatabaseHelper.getXDao(com.garronor.doctor.provider.dal.DaoAlias.REQUEST_FRIEND);
        requests.createOrUpdate(new com.garronor.doctor.provider.dal.pojo.RequestFriend(request));
        final DoctorFriendManager manager = new DoctorFriendManager();

        DoctorRequestListActivity list = Robolectric.buildActivity(DoctorRequestListActivity.class).setup().get();
        // The list view may not exist right after setup, so both its presence and a count of
        // exactly one row are polled.
        ChatTests.await(() -> list.findViewById(com.garronor.privatedoctor.R.id.lv_doctor_request) != null
                && ((android.widget.ListView) list.findViewById(com.garronor.privatedoctor.R.id.lv_doctor_request)).getCount() == 1);
        list.onItemAcceptClick(0);
        // Polls until the friend list without requests holds exactly one entry, which must be the
        // requester.
        ChatTests.await(() -> manager.getDoctorFriendNoRequestList().size() == 1);
        assertEquals(other, (long) manager.getDoctorFriendNoRequestList().get(0).getLoginId());
        // Accepting runs asynchronously, so the stored status change is polled too rather than
        // checked once.
        ChatTests.await(() -> requests.queryRequestFriendById(other).getStatus() == 4);
    }
}

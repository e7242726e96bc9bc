/*
 * Seeds friend 701 into the local database after login, opens the friend search and types a name
 * fragment. It waits for one result group with one child; tapping that child must start the friend
 * chat route for 701.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The friend search as the friend tab opens it: a name finds the friend, a tap opens the chat with him. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchActivityTest {

    @Test
    public void findsFriendsByNameAndOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            TestBackend.login(app, "13800000036", "secret1");
            ShadowLooper.idleMainLooper(); // the app takes the logged-in doctor on the main thread
            Friend friend = new Friend();
            friend.setLoginId(701L);
            friend.setName("张三");
            friend.setStatus(1);
            ((DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND)).saveFriendList(1L, Collections.singletonList(friend));

            // Opened only after the friend is saved, so the search can find it.
            FriendSearchActivity activity = Robolectric.buildActivity(FriendSearchActivity.class,
                    new Intent(app, FriendSearchActivity.class)).setup().get();
            ((EditText) activity.findViewById(R.id.et_keyword)).setText("张");
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_result);
            // The adapter is fetched once and captured by the wait below, so the screen must fill
            // this same adapter; a replaced adapter would leave the wait looking at the old one.
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            // Typing alone starts the search; no button is pressed.
            await(() -> adapter.getGroupCount() == 1);
            assertEquals(1, adapter.getChildrenCount(0));

            // Flat position 1 is group 0's first child, since the group row sits at position 0 and
            // the group must be expanded.
            list.performItemClick(adapter.getChildView(0, 0, true, null, list), 1, adapter.getChildId(0, 0));
            // The route carries the friend's login id as doctorId.
            assertEquals("xr://chat.friend?doctorId=701", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            backend.stop();
        }
    }
}

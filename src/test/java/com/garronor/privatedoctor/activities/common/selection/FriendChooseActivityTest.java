/*
 * Checks the one-pick friend chooser with no backend running. It writes two friends straight into
 * the friend table and opens the chooser with the "mode" extra set to true. It then expects only
 * the friend whose request is settled to be offered. Tapping that friend must finish the activity,
 * and the friend's login id must be readable both through getSelectedId and through the
 * SINGLE_VALUE_SELECTED extra.
 */
package com.garronor.privatedoctor.activities.common.selection;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The friend chooser as the patient chat opens it to refer a patient: one tap returns that friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendChooseActivityTest {

    @Test
    public void listsTheFriendsAndReturnsTheOneTapped() throws Exception {
        ((DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND)).saveFriendList(1L,
                Arrays.asList(friend(501L, "张三", 1), friend(502L, "李四", 2)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendChooseActivity.class);
        // The chooser is driven with "mode" set to true, and in this state a single tap finishes
        // it, as the assertions below show.
        intent.putExtra("mode", true);
        FriendChooseActivity activity = Robolectric.buildActivity(FriendChooseActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.selection_lv);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A friend whose request is still pending (status 2) is not offered.
        await(() -> adapter.getGroupCount() == 1);
        assertEquals(1, adapter.getChildrenCount(0));
        // The child id is the friend's login id, which is why the tap below can pass 501 directly
        // as the row id.
        assertEquals(501L, adapter.getChildId(0, 0));

        // Flat position 1 is the first child under the expanded group header.
        list.performItemClick(adapter.getChildView(0, 0, true, null, list), 1, 501L);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(501L, FriendChooseActivity.getSelectedId(result));
        // The extra is read with a default of -1, so a missing id fails the assertion instead of
        // matching.
        assertEquals(501L, result.getLongExtra(FriendChooseActivity.SINGLE_VALUE_SELECTED, -1));
    }

    /**
     * Only the status differs between the friends built here; certify status is fixed at 3 for
     * every one.
     */
    private static Friend friend(long id, String name, int status) {
        Friend friend = new Friend();
        friend.setLoginId(id);
        friend.setName(name);
        friend.setStatus(status);
        friend.setCertifyStatus(3);
        return friend;
    }
}

/*
 * Builds GroupChatDetailGridViewAdapter directly, with two members and one option tile, and checks
 * the views it inflates in and out of edit mode along with removal by id.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.group;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.group.GroupChatDetailGridViewAdapter.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs with the plain Application class, so the adapter is tested without the app's own
 * application setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupChatDetailGridViewAdapterTest {

    @Test
    public void editModeOffersDeleteOnlyOnRemovableMembers() {
        GroupChatDetailGridViewAdapter adapter = new GroupChatDetailGridViewAdapter(RuntimeEnvironment.getApplication());
        // In edit mode the delete icon appears only where an item's fourth argument is true. The
        // two-argument item is an option tile built from a drawable, and it gets no name.
        adapter.setItemList(new ArrayList<>(Arrays.asList(
                new ImageItem(7, null, "王医生", true),
                new ImageItem(8, null, "我", false),
                new ImageItem(GroupChatDetailGridViewAdapter.IMAGE_ID_ADD, R.drawable.bg_manager_add_selector))));
        adapter.setEdit(true);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View member = adapter.getView(0, null, parent);
        assertEquals("王医生", ((TextView) member.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, member.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.img_delete).getVisibility());
        View add = adapter.getView(2, null, parent);
        assertEquals(View.GONE, add.findViewById(R.id.tv_name).getVisibility());
        assertEquals(ImageItem.TYPE_OPT, adapter.getItemViewType(2));

        adapter.setEdit(false);
        // The member's first view is passed back in as the recycled view. Leaving edit mode must
        // hide its delete icon even on reuse.
        assertEquals(View.GONE, adapter.getView(0, member, parent).findViewById(R.id.img_delete).getVisibility());
        // remove takes an item id, not a position. Removing 7 leaves 2 items, and the one at
        // position 0 is now the item with id 8.
        adapter.remove(7);
        assertEquals(2, adapter.getCount());
        assertEquals(8, adapter.getItemId(0));
    }
}

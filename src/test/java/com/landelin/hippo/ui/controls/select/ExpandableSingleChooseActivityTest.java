/*
 * Builds a two-level ChooseOption tree and opens ExpandableSingleChooseActivity with it under
 * ChooseViewer.PARAM, then simulates a tap on a row. The root's name becomes the title, its items
 * the list's groups, and their items the rows. The picked row comes back under
 * ChooseViewer.SELECTED as a ChoseResult.
 */
package com.landelin.hippo.ui.controls.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.landelin.hippo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A choice in two levels: the groups and their rows show; the row picked is returned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableSingleChooseActivityTest {

    @Test
    public void theRowPickedIsReturned() {
        ChooseOption root = new ChooseOption("科室");
        ChooseOption group = new ChooseOption("内科");
        group.addItem(new ChooseOption("心内科", "101"));
        group.addItem(new ChooseOption("呼吸科", "102"));
        // The root holds one group with two rows; the rows carry the values 101 and 102.
        root.addItem(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpandableSingleChooseActivity.class)
                .putExtra(ChooseViewer.PARAM, root);
        ExpandableSingleChooseActivity activity = Robolectric.buildActivity(ExpandableSingleChooseActivity.class, intent).setup().get();
        assertEquals("科室", ((TextView) activity.findViewById(R.id.actionbar_title_tv)).getText().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.selection_lv);
        // The single group starts expanded, so its rows show without a tap on the group.
        assertTrue(list.isGroupExpanded(0));

        // a tap on the second row of the group
        activity.onChildClick(list, null, 0, 1, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ChoseResult result = shadowOf(activity).getResultIntent().getParcelableExtra(ChooseViewer.SELECTED);
        // Group 0, child 1 is the second row, so the last choice must carry 102.
        assertEquals("102", result.getLastChoice().getValue());
    }
}

/*
 * Tests the chat input's "more" panel under Robolectric with the default Application. One test
 * gives MoreChooseView a list of items and checks the page indicators it builds. The other taps a
 * ToolAdapter row and checks which MoreType reaches the ToolClickListener.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoreChooseViewTest {

    @Test
    public void tenItemsMakeTwoPagesWithTheFirstIndicatorChecked() {
        MoreChooseView view = new MoreChooseView(RuntimeEnvironment.getApplication());
        List<InputMoreItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(InputMoreItems.MORE_TYPE_GALLERY);
        }
        // Ten identical items give two indicator radio buttons, so a page holds somewhere from 5
        // to 9 items; the test fixes only the count of two, not the page size.
        view.setInputMoreItem(items);
        assertEquals(2, view.indicatorGroup.getChildCount());
        // The first page's indicator must already be checked right after the items are set, with
        // no user action.
        assertTrue(((RadioButton) view.indicatorGroup.getChildAt(0)).isChecked());
    }

    @Test
    public void toolClickHandsItsTypeToTheListener() {
        // A one-element array lets the anonymous listener write the clicked type back, since a
        // captured local must be effectively final.
        final MoreType[] clicked = new MoreType[1];
        ToolAdapter adapter = new ToolAdapter(RuntimeEnvironment.getApplication(), new MoreChooseView.ToolClickListener() {
            @Override
            public boolean onToolClick(MoreType type) {
                clicked[0] = type;
                return true;
            }
        }, Arrays.asList(MoreType.TOOL_MULTI_PATIENT_CHAT, MoreType.TOOL_AGENDA));
        // Position 1 is the second type in the list, TOOL_AGENDA. getView builds that row under a
        // fresh parent, and clicking the row must call onToolClick with the row's own type.
        adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication())).performClick();
        assertSame(MoreType.TOOL_AGENDA, clicked[0]);
    }
}

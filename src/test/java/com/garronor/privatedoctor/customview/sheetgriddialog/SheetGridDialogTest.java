/*
 * Builds a SheetGridDialog with two items and a listener, shows it, and checks it through its
 * GridView adapter and its cancel label. A tap is simulated with performItemClick, and the test
 * expects the listener to receive the tapped position.
 */
package com.garronor.privatedoctor.customview.sheetgriddialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom sheet shows its items as a grid of icon and title and hands a tapped item to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SheetGridDialogTest {

    @Test
    public void gridShowsItemsAndForwardsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is created from this activity, so it inflates under the AppCompat theme set
        // here.
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        final List<Integer> tapped = new ArrayList<>();
        // Both items share one drawable; only the titles tell them apart in the assertions.
        List<SheetGridItem> items = Arrays.asList(new SheetGridItem().setTitle("微信").setPicResId(R.drawable.ico_notify),
                new SheetGridItem().setTitle("短信").setPicResId(R.drawable.ico_notify));
        SheetGridDialog dialog = SheetGridDialog.createSheetGridDialog(activity, 0, "分享到", "取消", items,
                new SheetGridDialog.OnSheetGridDialogListener() {
                    @Override
                    public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tapped.add(position);
                    }
                });
        dialog.show();
        // Drains work posted while the dialog was shown, before the grid is read.
        ShadowLooper.idleMainLooper();

        GridView grid = dialog.getPopupGv();
        assertEquals(2, grid.getAdapter().getCount());
        // getView with a null convertView builds a new row for position 1, which lets its title be
        // read without depending on what the grid has laid out.
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("短信", ((TextView) second.findViewById(R.id.pd_sheet_grid_item_tv)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.pd_sheet_grid_dialog_cancel_tv)).getText().toString());
        // Position 1 and id 1 are passed in; the listener records the position, so only the index
        // is checked.
        grid.performItemClick(second, 1, 1);
        assertEquals(Arrays.asList(1), tapped);
    }
}

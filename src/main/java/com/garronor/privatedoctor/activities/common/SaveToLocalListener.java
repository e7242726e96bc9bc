/*
 * Handles a click in the preview's sheet menu. The menu is dismissed first in every case, and only
 * the item at position 0 starts saving the current picture through loadCurrentImage. Any other
 * position just closes the menu.
 */
package com.garronor.privatedoctor.activities.common;

import android.view.View;
import android.widget.AdapterView;

import com.landelin.hippo.view.SheetDialog;

/**
 * The "保存到本地" item of {@link PicturePreviewActivity}'s menu: saves the current picture.
 */
class SaveToLocalListener implements SheetDialog.OnVertMenuItemClickListener {

    private final PicturePreviewActivity activity;

    SaveToLocalListener(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.moreMenu.dismiss();
        if (position == 0) {
            activity.loadCurrentImage();
        }
    }
}

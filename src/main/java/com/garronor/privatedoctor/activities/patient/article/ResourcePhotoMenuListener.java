/*
 * Handles the photo source sheet: dismisses photoDialog, then calls takePhoto or pickPhoto on the
 * activity according to the item picked.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.view.View;
import android.widget.AdapterView;

import com.landelin.hippo.view.SheetDialog;

/**
 * Items of choose_photo_array: 0 takes a photo, 1 picks one from the gallery.
 */
class ResourcePhotoMenuListener implements SheetDialog.OnVertMenuItemClickListener {

    private final EducationResourceActivity mActivity;

    ResourcePhotoMenuListener(EducationResourceActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed on every pick; positions other than 0 and 1 only close the sheet.
        mActivity.photoDialog.dismiss();
        if (position == 0) {
            mActivity.takePhoto();
        } else if (position == 1) {
            mActivity.pickPhoto();
        }
    }
}

package com.garronor.privatedoctor.activities.patient.article.add;

import android.view.View;
import android.widget.AdapterView;

import com.landelin.hippo.view.SheetDialog;

/**
 * Items of choose_photo_array: 0 takes a new photo, 1 picks one from the gallery.
 */
class PhotoMenuListener implements SheetDialog.OnVertMenuItemClickListener {

    private final AddArticleByPhotoActivity mActivity;

    PhotoMenuListener(AddArticleByPhotoActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        mActivity.sheetDialog.dismiss();
        if (position == 0) {
            mActivity.takePhoto();
        } else if (position == 1) {
            mActivity.pickFromGallery();
        }
    }
}

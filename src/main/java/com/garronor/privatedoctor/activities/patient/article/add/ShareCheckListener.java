package com.garronor.privatedoctor.activities.patient.article.add;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The department to share to is only asked for when sharing is on.
 */
class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final AddArticleByPhotoActivity mActivity;

    ShareCheckListener(AddArticleByPhotoActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mActivity.deptLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}

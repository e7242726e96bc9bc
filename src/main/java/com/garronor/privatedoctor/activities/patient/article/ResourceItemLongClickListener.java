/*
 * Turns a long press into showLongClickMenu for the item at that position in the activity's
 * adapter. The menu's boolean result is returned and tells the list whether the press was
 * consumed.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a resource shows its menu (send, delete).
 */
class ResourceItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final EducationResourceActivity mActivity;

    ResourceItemLongClickListener(EducationResourceActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return mActivity.showLongClickMenu(mActivity.adapter.getItem(position));
    }
}

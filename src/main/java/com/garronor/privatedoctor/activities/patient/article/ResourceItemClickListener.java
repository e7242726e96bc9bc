/*
 * Turns a tap on a resource row into openArticle on the activity. The item is looked up by
 * position in the activity's adapter field; the row view and id are not used.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a resource opens it.
 */
class ResourceItemClickListener implements AdapterView.OnItemClickListener {

    private final EducationResourceActivity mActivity;

    ResourceItemClickListener(EducationResourceActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mActivity.openArticle(mActivity.adapter.getItem(position));
    }
}

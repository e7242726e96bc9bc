/*
 * Handles the send-or-delete sheet for the one resource bound at construction. Each pick first
 * dismisses the activity's resourceMenu, then either dispatches the resource or asks the presenter
 * to delete it.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.view.View;
import android.widget.AdapterView;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.landelin.hippo.view.SheetDialog;

/**
 * Items of patient_article_education_resource_item_long_click_tips: 0 sends, 1 deletes.
 */
class ResourceLongClickMenuListener implements SheetDialog.OnVertMenuItemClickListener {

    private final EducationResourceActivity mActivity;
    private final PatientEducationResource mResource;

    ResourceLongClickMenuListener(EducationResourceActivity activity, PatientEducationResource resource) {
        mActivity = activity;
        mResource = resource;
    }

    @Override
    public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sheet closes on every pick, including positions other than 0 and 1, which do nothing
        // else.
        mActivity.resourceMenu.dismiss();
        if (position == 0) {
            mActivity.dispatchResource(mResource);
        } else if (position == 1) {
            mActivity.presenter.deleteResource(mResource);
        }
    }
}

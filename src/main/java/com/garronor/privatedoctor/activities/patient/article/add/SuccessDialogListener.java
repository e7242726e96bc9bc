package com.garronor.privatedoctor.activities.patient.article.add;

import android.app.Dialog;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.activities.patient.article.EducationResourceActivity;
import com.garronor.privatedoctor.activities.patient.article.view.ViewArticleActivity;
import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * After a save: confirm opens the new resource, either answer leaves the add screen.
 */
class SuccessDialogListener implements ConfirmDialog.DialogClickListener {

    private final AddArticleByPhotoActivity mActivity;
    private final PatientEducationResource mResource;

    SuccessDialogListener(AddArticleByPhotoActivity activity, PatientEducationResource resource) {
        mActivity = activity;
        mResource = resource;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        mActivity.startActivity(ViewArticleActivity.createIntent(mActivity, EducationResourceActivity.NO_ID,
                EducationResourceActivity.NO_ID, new PatientEducationResourceViewModel(mResource)));
        mActivity.finish();
    }

    @Override
    public void onCancel(Dialog dialog) {
        mActivity.finish();
    }
}

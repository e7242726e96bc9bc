package com.garronor.privatedoctor.activities.secret.feed;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * The feed cannot be shown after a load error: either answer leaves it.
 */
class ErrorDialogListener implements ConfirmDialog.DialogClickListener {

    private final SecretFeedActivity mActivity;

    ErrorDialogListener(SecretFeedActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        mActivity.finish();
    }

    @Override
    public void onCancel(Dialog dialog) {
        mActivity.finish();
    }
}

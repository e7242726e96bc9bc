package com.garronor.privatedoctor.activities.secret.feed;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * The feed is closed until more friends join: the button invites them, and cancelling leaves.
 */
class ShareDialogClickListener implements ConfirmDialog.DialogClickListener {

    private final SecretFeedActivity mActivity;

    ShareDialogClickListener(SecretFeedActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        mActivity.openInvite();
        mActivity.finish();
    }

    @Override
    public void onCancel(Dialog dialog) {
        mActivity.finish();
    }
}

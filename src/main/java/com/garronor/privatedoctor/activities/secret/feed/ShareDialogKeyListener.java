/*
 * Handles Back on the closed-feed dialog by dismissing the dialog and finishing the feed activity
 * behind it.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the closed-feed dialog leaves the feed.
 */
class ShareDialogKeyListener implements DialogInterface.OnKeyListener {

    private final SecretFeedActivity mActivity;

    ShareDialogKeyListener(SecretFeedActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on key-up means one press runs once; the key-down and every other key return
        // false, so the dialog handles them as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            mActivity.finish();
            return true;
        }
        return false;
    }
}

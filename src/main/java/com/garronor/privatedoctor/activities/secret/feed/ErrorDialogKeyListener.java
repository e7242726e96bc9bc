/*
 * Finishes the feed activity from its error dialog on Back, dismissing the dialog first.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the error dialog leaves the feed as well.
 */
class ErrorDialogKeyListener implements DialogInterface.OnKeyListener {

    private final SecretFeedActivity mActivity;

    ErrorDialogKeyListener(SecretFeedActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of Back counts, so one press acts once; the key-down and all other keys
        // return false and go on to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            mActivity.finish();
            return true;
        }
        return false;
    }
}

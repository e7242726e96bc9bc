/*
 * Links swipe-to-dismiss to the snackbar and its manager. A finished swipe dismisses with event 0.
 * Any drag state other than idle pauses the manager's timer, and a return to idle restarts it from
 * the full duration.
 */
package com.garronor.privatedoctor.customview.topsnackbar;

import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

/** A swiped-away snackbar is dismissed; while it is dragged its time stands still. */
class SwipeDismissListener implements SwipeDismissBehavior.OnDismissListener {
    static final int DISMISS_EVENT_SWIPE = 0;

    private final TSnackbar mSnackbar;

    SwipeDismissListener(TSnackbar snackbar) {
        mSnackbar = snackbar;
    }

    @Override
    public void onDismiss(View view) {
        mSnackbar.dispatchDismiss(DISMISS_EVENT_SWIPE);
    }

    @Override
    public void onDragStateChanged(int state) {
        if (state == SwipeDismissBehavior.STATE_IDLE) {
            SnackbarManager.getInstance().restoreTimeout(mSnackbar.callback);
        } else {
            SnackbarManager.getInstance().pauseTimeout(mSnackbar.callback);
        }
    }
}

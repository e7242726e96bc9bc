package com.garronor.privatedoctor.customview.topsnackbar;

import android.view.animation.Animation;

/** When the snackbar has slid out: it is removed, with the event that dismissed it. */
class SnackbarAnimationOutListener implements Animation.AnimationListener {
    private final TSnackbar mSnackbar;
    private final int mEvent;

    SnackbarAnimationOutListener(TSnackbar snackbar, int event) {
        mSnackbar = snackbar;
        mEvent = event;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mSnackbar.hideView(mEvent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

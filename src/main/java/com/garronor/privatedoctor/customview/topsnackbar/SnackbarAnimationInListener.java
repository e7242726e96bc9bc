package com.garronor.privatedoctor.customview.topsnackbar;

import android.view.animation.Animation;

/** When the snackbar has slid in: the user callback hears it and its time starts. */
class SnackbarAnimationInListener implements Animation.AnimationListener {
    private final TSnackbar mSnackbar;

    SnackbarAnimationInListener(TSnackbar snackbar) {
        mSnackbar = snackbar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mSnackbar.snackbarCallback != null) {
            mSnackbar.snackbarCallback.onShown(mSnackbar);
        }
        SnackbarManager.getInstance().onShown(mSnackbar.callback);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

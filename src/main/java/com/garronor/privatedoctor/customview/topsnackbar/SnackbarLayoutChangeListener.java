/*
 * Runs once per snackbar: it clears itself from the snackbar's view before calling animateIn, so
 * later layouts of the same view start no second animation.
 */
package com.garronor.privatedoctor.customview.topsnackbar;

import android.view.View;

/** Starts the entry animation once the snackbar has its size. */
class SnackbarLayoutChangeListener implements TSnackbar.SnackbarLayout.LayoutChangeListener {
    private final TSnackbar mSnackbar;

    SnackbarLayoutChangeListener(TSnackbar snackbar) {
        mSnackbar = snackbar;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom) {
        mSnackbar.view.setOnLayoutChangeListener(null);
        mSnackbar.animateIn();
    }
}

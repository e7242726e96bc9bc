package com.garronor.privatedoctor.customview.topsnackbar;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/** The easing of the snackbar's slide in and out. */
class SnackbarInterpolators {
    static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
}

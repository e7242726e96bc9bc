package com.garronor.privatedoctor.main.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Shows the hidden number hint of {@link PhoneCallActivity} as its fade-in starts.
 */
class HiddenNumberListener extends AnimatorListenerAdapter {

    private final PhoneCallActivity activity;

    HiddenNumberListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.hiddenNumberTv.setVisibility(View.VISIBLE);
    }
}

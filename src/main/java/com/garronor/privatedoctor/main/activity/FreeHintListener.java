package com.garronor.privatedoctor.main.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Shows the free call hint of {@link PhoneCallActivity} as its fade-in starts.
 */
class FreeHintListener extends AnimatorListenerAdapter {

    private final PhoneCallActivity activity;

    FreeHintListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.freeHintTv.setVisibility(View.VISIBLE);
    }
}

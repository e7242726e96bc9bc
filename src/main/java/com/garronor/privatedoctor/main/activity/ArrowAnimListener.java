package com.garronor.privatedoctor.main.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Clears the arrows of {@link PhoneCallActivity} when they start and leaves them drawn full length
 * at endY when they stop.
 */
class ArrowAnimListener extends AnimatorListenerAdapter {

    private final PhoneCallActivity activity;
    private final float endY;
    private final float startY;
    private final float center;

    ArrowAnimListener(PhoneCallActivity activity, float endY, float startY, float center) {
        this.activity = activity;
        this.endY = endY;
        this.startY = startY;
        this.center = center;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.arrowView.zeroLinesPts();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ArrowUpdateListener.drawArrows(activity, endY, startY, center);
    }
}

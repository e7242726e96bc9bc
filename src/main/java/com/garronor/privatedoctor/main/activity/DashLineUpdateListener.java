/*
 * Applies each animated int to the dashed line view's layout width. Setting the params back
 * requests a new layout, so the line resizes on every frame of PhoneCallActivity's animation.
 */
package com.garronor.privatedoctor.main.activity;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Shortens the dashed line of {@link PhoneCallActivity} to the animated width.
 */
class DashLineUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final PhoneCallActivity activity;

    DashLineUpdateListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = activity.dashLineView.getLayoutParams();
        params.width = (Integer) animation.getAnimatedValue();
        activity.dashLineView.setLayoutParams(params);
    }
}

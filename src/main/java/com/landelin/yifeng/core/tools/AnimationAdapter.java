package com.landelin.yifeng.core.tools;

import android.view.animation.Animation;

/**
 * An animation listener with empty callbacks; subclasses override only those they need.
 */
public class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

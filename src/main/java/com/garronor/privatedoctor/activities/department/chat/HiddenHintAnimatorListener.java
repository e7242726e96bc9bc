/*
 * Makes the hidden-number hint visible when the animation this listener is attached to begins, so
 * the hint stays hidden until then; this listener never hides it again.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画开始时显示隐藏号码提示
 */
class HiddenHintAnimatorListener extends AnimatorListenerAdapter {

    private final DepartPatientPhoneCallActivity mActivity;

    HiddenHintAnimatorListener(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mActivity.hiddenNumberHint.setVisibility(View.VISIBLE);
    }
}

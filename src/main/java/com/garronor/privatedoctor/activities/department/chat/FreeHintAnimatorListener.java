/*
 * Makes the free-call hint visible when the animation this listener is attached to begins, so the
 * hint stays hidden until then; this listener never hides it again.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画开始时显示免费提示
 */
class FreeHintAnimatorListener extends AnimatorListenerAdapter {

    private final DepartPatientPhoneCallActivity mActivity;

    FreeHintAnimatorListener(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mActivity.freeHint.setVisibility(View.VISIBLE);
    }
}

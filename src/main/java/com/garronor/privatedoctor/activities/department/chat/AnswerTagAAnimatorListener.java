/*
 * Makes the A answer tag visible when the animation this listener is attached to begins, so the
 * tag stays hidden until then; this listener never hides it again.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画开始时显示A接听标志
 */
class AnswerTagAAnimatorListener extends AnimatorListenerAdapter {

    private final DepartPatientPhoneCallActivity mActivity;

    AnswerTagAAnimatorListener(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mActivity.answerTagA.setVisibility(View.VISIBLE);
    }
}

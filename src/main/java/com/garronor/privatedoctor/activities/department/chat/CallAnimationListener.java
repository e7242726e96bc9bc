/*
 * When a round of the call animation ends, posts the activity itself as a Runnable to its handler,
 * so the next round starts 3000 ms later.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 一轮动画放完后停顿3秒再放下一轮
 */
class CallAnimationListener extends AnimatorListenerAdapter {

    private final DepartPatientPhoneCallActivity mActivity;

    CallAnimationListener(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mActivity.handler.postDelayed(mActivity, 3000);
    }
}

package com.garronor.privatedoctor.main.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Shows the doctor's answer tag of {@link PhoneCallActivity} as its fade-in starts.
 */
class AnswerTagAListener extends AnimatorListenerAdapter {

    private final PhoneCallActivity activity;

    AnswerTagAListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.answerTagATv.setVisibility(View.VISIBLE);
    }
}

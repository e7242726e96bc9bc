package com.garronor.privatedoctor.main.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Shows the patient's answer tag of {@link PhoneCallActivity} as its fade-in starts.
 */
class AnswerTagBListener extends AnimatorListenerAdapter {

    private final PhoneCallActivity activity;

    AnswerTagBListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.answerTagBTv.setVisibility(View.VISIBLE);
    }
}

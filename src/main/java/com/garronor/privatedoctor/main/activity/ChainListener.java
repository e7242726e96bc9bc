package com.garronor.privatedoctor.main.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Plays the call animation of {@link PhoneCallActivity} again a second after it ends.
 */
class ChainListener extends AnimatorListenerAdapter {

    private static final long REPLAY_DELAY = 1000;

    private final PhoneCallActivity activity;

    ChainListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.handler.postDelayed(activity, REPLAY_DELAY);
    }
}

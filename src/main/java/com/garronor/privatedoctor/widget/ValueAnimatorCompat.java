/*
 * Impl declares what an animator implementation must provide: int or float value ranges, duration,
 * interpolator, start, cancel and end, and reading the current value and fraction. Listeners are
 * given as the two proxy interfaces, so callers pass no platform animator types.
 */
package com.garronor.privatedoctor.widget;

import android.view.animation.Interpolator;

/**
 * The animator that the widgets drive; {@link ValueAnimatorCompatImplHoneycombMr1} does the work.
 */
class ValueAnimatorCompat {

    abstract static class Impl {

        interface AnimatorUpdateListenerProxy {
            void onAnimationUpdate();
        }

        interface AnimatorListenerProxy {
            void onAnimationStart();

            void onAnimationEnd();

            void onAnimationCancel();
        }

        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void setUpdateListener(AnimatorUpdateListenerProxy listener);

        abstract void setListener(AnimatorListenerProxy listener);

        abstract void setIntValues(int start, int end);

        abstract int getAnimatedIntValue();

        abstract void setFloatValues(float start, float end);

        abstract float getAnimatedFloatValue();

        abstract void setDuration(int duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract void end();

        abstract long getDuration();
    }
}

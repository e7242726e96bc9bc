/*
 * Implements ValueAnimatorCompat.Impl by forwarding each call to one platform ValueAnimator.
 * Callers set values, duration, interpolator and listeners, then start, and read the animated
 * value from inside the update proxy. The getter used must match whichever of setIntValues or
 * setFloatValues was called last.
 */
package com.garronor.privatedoctor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorCompatImplHoneycombMr1 extends ValueAnimatorCompat.Impl {
    
    /**
     * Created with the object and never replaced, so settings and listeners carry over across
     * restarts.
     */
    final ValueAnimator animator = new ValueAnimator();
    
    
    @Override
    public void start() {
        animator.start();
    }
    
    
    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
    
    
    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }
    
    
    @Override
    public void setUpdateListener(final AnimatorUpdateListenerProxy listener) {
        // addUpdateListener appends rather than replaces, so calling this twice leaves both
        // proxies notified on every frame.
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate();
            }
        });
    }
    
    
    @Override
    public void setListener(final ValueAnimatorCompat.Impl.AnimatorListenerProxy listener) {
        // Only start, end and cancel are forwarded; repeats fall to the adapter's empty default.
        // Repeated calls add listeners rather than replacing them.
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }
            
            
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
            
            
            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }
        });
    }
    
    
    @Override
    public void setIntValues(int start, int end) {
        animator.setIntValues(start, end);
    }
    
    
    @Override
    public int getAnimatedIntValue() {
        // getAnimatedValue returns an Object, so the cast unboxes an Integer and throws
        // ClassCastException if float values were set last.
        return (int) animator.getAnimatedValue();
    }
    
    
    @Override
    public void setFloatValues(float start, float end) {
        animator.setFloatValues(start, end);
    }
    
    
    @Override
    public float getAnimatedFloatValue() {
        return (float) animator.getAnimatedValue();
    }
    
    
    @Override
    public void setDuration(int duration) {
        // The int millisecond count widens to the long that ValueAnimator takes.
        animator.setDuration(duration);
    }
    
    
    @Override
    public void cancel() {
        animator.cancel();
    }
    
    
    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }
    
    
    @Override
    public void end() {
        // Unlike cancel, which stops at the current value, end jumps to the final value before
        // onAnimationEnd fires.
        animator.end();
    }
    
    
    @Override
    public long getDuration() {
        return animator.getDuration();
    }
}

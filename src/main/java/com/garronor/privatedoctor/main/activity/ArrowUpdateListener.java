package com.garronor.privatedoctor.main.activity;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Draws the two arrows of {@link PhoneCallActivity}: one rising from startY to the animated y left
 * of the centre, its mirror falling on the right.
 */
class ArrowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private static final float HEAD = 6f;

    private final PhoneCallActivity activity;
    private final float startY;
    private final float center;

    ArrowUpdateListener(PhoneCallActivity activity, float startY, float center) {
        this.activity = activity;
        this.startY = startY;
        this.center = center;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawArrows(activity, (Float) animation.getAnimatedValue(), startY, center);
    }

    /** Six segments: each arrow's shaft and its two head strokes. */
    static void drawArrows(PhoneCallActivity activity, float y, float startY, float center) {
        float upX = center / 2;
        float downX = activity.offsetArrow(center, upX);
        float downY = activity.offsetArrow(startY, y);
        float[] pts = activity.arrowView.linesPts;
        float[] lines = {
                upX, startY, upX, y,
                upX, y, upX - HEAD, y + HEAD,
                upX, y, upX + HEAD, y + HEAD,
                downX, startY, downX, downY,
                downX, downY, downX - HEAD, downY - HEAD,
                downX, downY, downX + HEAD, downY - HEAD};
        System.arraycopy(lines, 0, pts, 0, lines.length);
        activity.arrowView.invalidate();
    }
}

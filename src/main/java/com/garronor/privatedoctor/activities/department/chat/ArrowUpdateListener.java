/*
 * On each animation frame, writes the two growing lines into the first eight entries of the shared
 * point array and redraws.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 两条箭头线从起点以45度向外生长，右线是左线以 cutoffPointX 为轴的镜像
 */
class ArrowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final DepartPatientPhoneCallActivity mActivity;
    private final float sourcePointY;
    private final float cutoffPointX;

    ArrowUpdateListener(DepartPatientPhoneCallActivity activity, float sourcePointY, float cutoffPointX) {
        mActivity = activity;
        this.sourcePointY = sourcePointY;
        this.cutoffPointX = cutoffPointX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; an int-valued animator would fail this cast.
        float current = (Float) animation.getAnimatedValue();
        float[] pts = mActivity.arrowView.linesPts;
        pts[0] = sourcePointY;
        pts[1] = 0;
        pts[2] = current;
        // tan 45° is about 1, so y equals the distance moved from the start; for example,
        // sourcePointY 300 and current 250 put the line's end at (250, 50).
        pts[3] = (float) ((sourcePointY - current) / Math.tan(Math.PI / 4));
        pts[4] = mActivity.computeArrowOffset(cutoffPointX, sourcePointY);
        pts[5] = 0;
        pts[6] = mActivity.computeArrowOffset(cutoffPointX, current);
        pts[7] = pts[3];
        mActivity.arrowView.invalidate();
    }
}

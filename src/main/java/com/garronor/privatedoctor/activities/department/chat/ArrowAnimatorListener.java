/*
 * Once the arrow lines finish growing, fills indexes 8 to 23 of the shared point array with
 * arrowhead strokes, then redraws the arrow view.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import com.wangjie.androidbucket.utils.ABTextUtil;

/**
 * 箭头线长成后在两端各加上5dp的箭头，右端为左端的镜像
 */
class ArrowAnimatorListener extends AnimatorListenerAdapter {

    private final DepartPatientPhoneCallActivity mActivity;
    private final float targetPointY;
    private final float sourcePointY;
    private final float cutoffPointX;

    ArrowAnimatorListener(DepartPatientPhoneCallActivity activity, float targetPointY, float sourcePointY, float cutoffPointX) {
        mActivity = activity;
        this.targetPointY = targetPointY;
        this.sourcePointY = sourcePointY;
        this.cutoffPointX = cutoffPointX;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Even indexes hold x and odd indexes hold y; the array needs at least 24 entries because
        // the mirror loop writes up to index 23.
        float[] pts = mActivity.arrowView.linesPts;
        int inset = ABTextUtil.dip2px(mActivity, 1);
        int head = ABTextUtil.dip2px(mActivity, 5);
        // Example: targetPointY 100, sourcePointY 300, inset 3 px and head 15 px give the tip
        // (103, 197), a stroke up to (103, 182) and a stroke right to (118, 197).
        pts[8] = targetPointY + inset;
        pts[9] = (float) ((sourcePointY - targetPointY) / Math.tan(Math.PI / 4)) - inset;
        pts[10] = pts[8];
        pts[11] = pts[9] - head;
        pts[12] = pts[8];
        pts[13] = pts[9];
        pts[14] = pts[12] + head;
        pts[15] = pts[9];
        for (int i = 8; i < 16; i += 2) {
            pts[i + 8] = mActivity.computeArrowOffset(cutoffPointX, pts[i]);
            pts[i + 9] = pts[i + 1];
        }
        mActivity.arrowView.invalidate();
    }
}

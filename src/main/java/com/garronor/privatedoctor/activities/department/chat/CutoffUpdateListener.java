/*
 * Narrows the dashed line to the animator's current width on every frame.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.nineoldandroids.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * 虚线随动画值缩短；宽度经 LayoutParams 写回，父布局才会重新排版
 */
class CutoffUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final DepartPatientPhoneCallActivity mActivity;

    CutoffUpdateListener(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This cast requires dashLine to sit inside a LinearLayout, and the cast on the next line
        // requires an int-valued animator.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mActivity.dashLine.getLayoutParams();
        lp.width = (Integer) animation.getAnimatedValue();
        mActivity.dashLine.setLayoutParams(lp);
        mActivity.dashLine.invalidate();
    }
}

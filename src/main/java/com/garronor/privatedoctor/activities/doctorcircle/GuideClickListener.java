/*
 * Dismisses the guide popup on tap; a tap when no popup was created does nothing.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.view.View;

/**
 * 点击引导图后关闭引导
 */
class GuideClickListener implements View.OnClickListener {

    private final DoctorCircleActivity mCircle;

    GuideClickListener(DoctorCircleActivity circle) {
        mCircle = circle;
    }

    @Override
    public void onClick(View v) {
        if (mCircle.guidePopup != null) {
            mCircle.guidePopup.dismiss();
        }
    }
}

/*
 * Dismisses the circle's publish menu as soon as the web view is touched.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸页面时收起发布菜单；触摸仍交给 WebView
 */
class WebTouchListener implements View.OnTouchListener {

    private final DoctorCircleActivity mCircle;

    WebTouchListener(DoctorCircleActivity circle) {
        mCircle = circle;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mCircle.menuPopup != null && mCircle.menuPopup.isShowing()) {
            mCircle.menuPopup.dismiss();
        }
        // Returning false leaves the same touch to the WebView, so it still scrolls and clicks.
        return false;
    }
}

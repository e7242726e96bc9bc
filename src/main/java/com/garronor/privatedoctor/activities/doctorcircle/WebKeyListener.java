/*
 * Makes the back key step back through the circle web view's history. When there is no history,
 * the key falls through to default handling.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回键先回退页面历史，没有历史时交给页面本身处理
 */
class WebKeyListener implements View.OnKeyListener {

    private final DoctorCircleActivity mCircle;

    WebKeyListener(DoctorCircleActivity circle) {
        mCircle = circle;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is acted on, so one press steps back once rather than twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mCircle.webView.canGoBack()) {
            mCircle.webView.goBack();
            return true;
        }
        return false;
    }
}

/*
 * Title bar back button that steps back through web page history, and closes the circle screen
 * only when there is no history or no web view.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.view.View;

/**
 * 标题栏返回：先回退页面历史，没有历史时关闭页面
 */
class BackClickListener implements View.OnClickListener {

    private final DoctorCircleActivity mCircle;

    BackClickListener(DoctorCircleActivity circle) {
        mCircle = circle;
    }

    @Override
    public void onClick(View v) {
        if (mCircle.webView != null && mCircle.webView.canGoBack()) {
            mCircle.webView.goBack();
        } else {
            mCircle.finish();
        }
    }
}

/*
 * Chrome client that copies page load progress onto the circle screen's progress bar after the
 * base client's own handling.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.garronor.privatedoctor.controls.WebChromeClientImpl;

/**
 * 显示页面加载进度
 */
class DoctorCircleChromeClient extends WebChromeClientImpl {

    private final DoctorCircleActivity mCircle;

    DoctorCircleChromeClient(Activity activity, DoctorCircleActivity circle) {
        super(activity);
        mCircle = circle;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mCircle.progressBar.setProgress(newProgress);
        // Below 100 the bar shows, for example at 40; at 100 it hides until the next load reports
        // progress.
        mCircle.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}

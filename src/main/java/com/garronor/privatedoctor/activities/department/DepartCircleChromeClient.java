/*
 * Mirrors the page's load progress in the circle's progress bar and copies the page title into the
 * title view.
 */
package com.garronor.privatedoctor.activities.department;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.garronor.privatedoctor.controls.WebChromeClientImpl;

/**
 * 显示加载进度，标题跟随页面标题
 */
class DepartCircleChromeClient extends WebChromeClientImpl {

    private final DepartCircleActivity mCircle;

    DepartCircleChromeClient(Activity activity, DepartCircleActivity circle) {
        super(activity);
        mCircle = circle;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mCircle.progressBar.setProgress(newProgress);
        // The bar hides at 100 and shows again when a new load reports less.
        mCircle.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title that hasContent rejects keeps the previous one. An accepted title is also stored
        // in titleText, which the menu's share-link item reads.
        if (mCircle.hasContent(title)) {
            mCircle.titleText = title;
            mCircle.titleView.setText(title);
        }
    }
}

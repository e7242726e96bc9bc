/*
 * Keeps link navigation of the circle's web view inside the app. xr protocol links go to Route,
 * and every other link loads in the same view. After each page finishes, the close text is shown
 * only when there is history to go back to.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.activities.common.Route;

/**
 * 页面在本 WebView 内打开（xr:// 链接打开应用内界面）；进入下级页面后显示“关闭”
 */
class WebCommonViewClient extends WebViewClient {

    private final DoctorCircleActivity mCircle;

    WebCommonViewClient(DoctorCircleActivity circle) {
        mCircle = circle;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (NetworkUtils.isXRProtocol(url)) {
            Route.to(mCircle, url);
        } else {
            view.loadUrl(url);
        }
        // Both branches return true, so the system never hands a link to another app.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mCircle.closeTextView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
    }
}

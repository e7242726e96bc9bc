/*
 * Mirrors the web view's load progress into the centre's progressBar.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress.
 */
class ResourceWebChromeClient extends WebChromeClient {

    private final ResourceCentreActivity mActivity;

    ResourceWebChromeClient(ResourceCentreActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mActivity.progressBar.setProgress(newProgress);
        // The bar stays visible below 100 and hides at 100. For example, 60 shows it at 60
        // percent, and 100 hides it.
        mActivity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}

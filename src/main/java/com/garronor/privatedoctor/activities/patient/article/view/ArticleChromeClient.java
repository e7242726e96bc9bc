package com.garronor.privatedoctor.activities.patient.article.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the article's loading progress.
 */
class ArticleChromeClient extends WebChromeClient {

    private final ViewArticleActivity mActivity;

    ArticleChromeClient(ViewArticleActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mActivity.progressBar.setProgress(newProgress);
        mActivity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}

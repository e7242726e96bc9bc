package com.garronor.privatedoctor.activities.patient.article.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the article's links inside the screen.
 */
class ArticleWebViewClient extends WebViewClient {

    private final ViewArticleActivity mActivity;

    ArticleWebViewClient(ViewArticleActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

package com.garronor.privatedoctor.activities.patient.article;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * On the centre's index the "my favor" button shows; on an opened article the share button.
 */
class ResourceWebViewClient extends WebViewClient {

    private final ResourceCentreActivity mActivity;

    ResourceWebViewClient(ResourceCentreActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        boolean article = view.canGoBack();
        mActivity.shareButton.setVisibility(article ? View.VISIBLE : View.GONE);
        mActivity.rightButton.setVisibility(article ? View.GONE : View.VISIBLE);
    }
}

/*
 * Configures a JS-bridge WebView at construction and attaches identity headers to every load of a
 * URL that NetworkUtils does not classify as external. Both loadUrl overloads decide per URL and
 * route internal ones through addAuthHeader, while external URLs load with no extra headers. Page
 * navigation and script injection are delegated to the WebViewClientImpl installed here, which
 * receives this same view.
 */
package com.garronor.privatedoctor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView Component
 *
 */
public class AuthWebView extends BridgeWebView {

    public static final String TAG = "AuthWebView";

    public AuthWebView(Context context) {
        super(context);
        initialize();
    }

    public AuthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AuthWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Called from every constructor, so a view inflated from XML gets the same settings and
     * clients as one created in code.
     */
    private void initialize() {

        setVerticalScrollBarEnabled(true);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        setInitialScale(39);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The client gets this view so the bridge client can act on it when intercepting links and
        // finishing pages.
        setWebViewClient(new WebViewClientImpl(AuthWebView.this));
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // For internal URLs the caller's map is written into, so headers must be non-null here;
        // external URLs pass the map through untouched.
        if (!NetworkUtils.isExternalUrl(url)) {
            // 私有接口需要添加认证信息
            addAuthHeader(headers);
        }
        super.loadUrl(url, headers);
    }

    @Override
    public void loadUrl(String url) {
        if (NetworkUtils.isExternalUrl(url)) {
            // 外部接口不添加认证信息
            super.loadUrl(url);
        } else {
            // A new map is needed because this overload receives no caller headers to extend.
            Map<String, String> headers = new HashMap<String, String>();
            addAuthHeader(headers);
            super.loadUrl(url, headers);
        }
    }

    /**
     * 添加权限认证
     */
    private void addAuthHeader(Map<String, String> headers) {
        // Login id and token are sent only while the net config reports a logged-in session;
        // device id and app version are added on every internal load.
        XRNetConfig xrNetConfig = XRWrapper.getNetConfig();
        if (xrNetConfig.isLogin()) {
            headers.put("XRLoginId", String.valueOf(xrNetConfig.getLoginId()));
            headers.put("XRToken", xrNetConfig.getToken());
        }
        headers.put("XRDid", xrNetConfig.getDeviceId());
        headers.put("XRAppVer", xrNetConfig.getAppVersion());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

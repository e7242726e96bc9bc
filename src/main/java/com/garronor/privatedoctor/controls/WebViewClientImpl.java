/*
 * Steers navigation in the bridge WebView and injects the bridge script into internal pages once
 * they finish loading. Links with the "xr" scheme open app screens only from internal pages, and
 * tel links open the dialer; everything else goes to the bridge client. The isRedirect flag links
 * the two callbacks: when a link was handled as an in-app jump or by the base client, the next
 * onPageFinished skips injection once and clears the flag. The script comes from preferences or,
 * when absent, from a zipped asset that is then cached; if neither yields a script an
 * ACTION_JS_BRIDGE broadcast is sent.
 */
package com.garronor.privatedoctor.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.global.XRApplicationLike;
import com.garronor.privatedoctor.util.CommonUtil;
import com.landelin.hippo.utils.io.IOUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.InputStream;

public class WebViewClientImpl extends BridgeWebViewClient {

    private static final String TAG = "WebViewClientImpl";

    /**
     * Set by shouldOverrideUrlLoading and cleared by the next onPageFinished, so it suppresses
     * injection for one page finish.
     */
    private boolean isRedirect = false;

    public WebViewClientImpl(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {

            Uri uri = Uri.parse(url);
            if ("xr".equalsIgnoreCase(uri.getScheme())) {

                // The check uses the page currently shown, not the target; a null current URL
                // counts as external and the link is swallowed.
                if (!isInternalPage(view.getUrl())) {
                    // 外部页面不允许应用内跳转
                    return true;
                }

                // 应用内跳转
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
                // For the "back" host the WebView also steps back in history; with no history it
                // returns false so the WebView loads the URL itself, and the flag stays clear.
                if ("back".equalsIgnoreCase(uri.getHost())) {
                    if (!view.canGoBack()) {
                        isRedirect = false;
                        return false;
                    }
                    view.goBack();
                }
                isRedirect = true;
                return true;
            }
            else if ("tel".equalsIgnoreCase(uri.getScheme())) {
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.e2Sys(TAG, "Web PatientServiceFragmentHeadView Error:" + e.getMessage(), e);
        }
        // Any URL not handled above records the base client's decision, so the flag is true
        // whenever the base client consumed it.
        isRedirect = super.shouldOverrideUrlLoading(view, url);
        return isRedirect;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (!isRedirect) {
            if (!isInternalPage(url)) {
                // 外部页面不注入JS
                return;
            }
            // 是否第一次加载
            String jsBridge = XRPreferences.getString(XRPreferencesKeys.KEY_JS_BRIDGE);
            // Only an empty cached value triggers reading the asset, so after one successful read
            // later pages reuse the stored script.
            if (TextUtils.isEmpty(jsBridge)) {
                jsBridge = loadJS(view);
            }

            if (!TextUtils.isEmpty(jsBridge)) {
                // A javascript: URL runs the script inside the page just finished.
                view.loadUrl(String.format("javascript:%s", jsBridge));
            }
            else {
                Logger.w2Sys(TAG, "JS Bridge is empty");

                // 没有注入JS，发送广播通知
                Context context = XRApplicationLike.getInstance().getApplicationContext();
                // The broadcast is skipped when the application context is unavailable.
                if (context != null) {
                    context.sendBroadcast(new Intent("ACTION_JS_BRIDGE"));
                }
            }
        }
        else {
            isRedirect = false;
        }
    }

    private static boolean isInternalPage(String url) {
        // Null counts as not internal, so injection and xr links both stop when the URL is
        // unknown.
        return url != null && !NetworkUtils.isExternalUrl(url);
    }

    /**
     * 加载JS
     */
    private String loadJS(WebView webView) {
        // Returns null when the asset cannot be read or unzipped or yields empty text; only a
        // non-empty script is stored in preferences.
        try {
            InputStream inputStream = CommonUtil.unzip(
                    webView.getContext().getAssets().open("jsbridge-3.zip"));

            if (inputStream != null) {
                String js = IOUtils.inputStream2String(inputStream);
                if (!TextUtils.isEmpty(js)) {
                    XRPreferences.put(XRPreferencesKeys.KEY_JS_BRIDGE, js);
                    return js;
                }
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

}

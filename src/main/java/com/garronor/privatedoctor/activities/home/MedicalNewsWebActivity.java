/*
 * Shows a medical news page in a WebView, with action-bar texts, a one-time guide overlay and a
 * share button fed by the page's JavaScript. onCreate reads its inputs from Intent extras keyed by
 * ExtraKey names. It then sets up the WebView and either hands an app-scheme URL to
 * handleUriScheme and closes, or loads the formatted URL. The page calls back through call and
 * invoke on the "LandeLinJSBridge" object; invoke stores parsed share data in shareData, which
 * onClick and shareWithCallback pass to the ShareHandler. fromExternal and pageFinished decide
 * when updateButtonVisibility swaps the right text for the share button, and onActivityResult
 * offers results to the share handler first.
 */
package com.garronor.privatedoctor.activities.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.controls.AuthWebView;
import com.garronor.privatedoctor.customview.toast.IconToast;
import com.garronor.privatedoctor.main.activity.NewsTagsSelectionActivity;
import com.garronor.privatedoctor.main.activity.webcommon.WebCommonActivity;
import com.garronor.privatedoctor.main.activity.webcommon.WebUrlHelper;
import com.garronor.privatedoctor.util.StringChecker;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.util.UrlUtils;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.lang.reflect.Method;

public class MedicalNewsWebActivity extends WebCommonActivity {


    TextView titleView;
    AuthWebView webView;
    ProgressBar progressBar;
    ImageButton shareButton;

    TextView rightTextView;

    DataShare shareData;
    private ShareHandler shareHandler;
    private View rootView;
    private TextView actionbarLeftTv;


    /**
     * 是否跳过url验证
     */
    private boolean skipValidation = false;

    private ImageView guideImage;

    boolean pageFinished = false;
    /**
     * Starts empty, so the first half of the back-key test in onKeyDown cannot match until
     * something assigns it.
     */
    String lastUrl = "";


    /**
     * The URL actually loaded: formatted, and with protocol parameters added for non-shareable
     * pages; onKeyDown compares it with lastUrl.
     */
    String currentUrl;

    /**
     * True when the loaded URL passes the shareable check (isExternalPage false); only then can
     * updateButtonVisibility show the share button.
     */
    boolean fromExternal;

    @Override
    protected AbstractPresenter newPresenter() {
        // Delegates to createPresenter, which returns null, so this screen runs without a
        // presenter.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_common);

        bindViews();
        Intent intent = getIntent();
        shareHandler = new MedicalNewsShareHandler(this, this);

        titleView.setText("加载中...");

        // Extras are keyed by the enum constant's name(), so callers must use ExtraKey.X.name(); a
        // missing or empty value leaves the layout's own text and visibility in place.
        String actionBarLeftText = intent.getStringExtra(ExtraKey.ACTIONBAR_LEFT_TEXT.name());
        String actionBarRightText = intent.getStringExtra(ExtraKey.ACTIONBAR_RIGHT_TEXT.name());
        if (actionBarLeftText != null && !actionBarLeftText.isEmpty()) {
            actionbarLeftTv.setText(actionBarLeftText);
        }

        if (actionBarRightText != null && !actionBarRightText.isEmpty()) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(actionBarRightText);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);

        // Writes both session cookie entries for the non-secure domain and syncs the cookie store
        // before any page is loaded, so the first request already sees them.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(Constants.getNoneSecurityDomain(),
                "PRIVDOC_SESSION=");
        cookieManager.setCookie(Constants.getNoneSecurityDomain(),
                "PLAY_SESSION=");
        CookieSyncManager.createInstance(this).sync();
        webView.setInitialScale(39);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Registers this activity as the page's "LandeLinJSBridge" object; the page reaches call
        // and invoke through it, and onClick calls back into it.
        webView.addJavascriptInterface(this, "LandeLinJSBridge");


        final String url = intent.getStringExtra(ExtraKey.URL.name());


        // A missing or empty URL closes the screen at once; the overridden finish still returns
        // RESULT_OK with the launching intent.
        if(ABTextUtil.isEmpty(url)){
            finish();
        }else{


            // The guide overlay is only built here and shown later by onWindowInitialized, because
            // showAtLocation needs rootView to be attached to a window. The first-launch flag is
            // cleared when the popup is built, not when it is dismissed.
            if (ApplicationManager.isFirstLaunchMedicalScience()) {
                //first
                RelativeLayout rootLayout = new RelativeLayout(this);
                rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                guideImage = new ImageView(this);
                RelativeLayout.LayoutParams paramm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramm.setMargins(0, 80, 0, 0);
                guideImage.setLayoutParams(paramm);
                guideImage.setImageResource(R.drawable.news_tag_guide);
                rootLayout.addView(guideImage);
                guidePopup = new PopupWindow(rootLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                guidePopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
                // A tap anywhere on the full-screen overlay dismisses it.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guidePopup.dismiss();
                    }
                });
                ApplicationManager.setFirstLaunchMedicalScience(false);
            }

            // App-scheme URLs are never loaded in the WebView; they go to handleUriScheme and the
            // screen closes.
            if (StringChecker.isAppSchemeUrl(url)) {
                this.handleUriScheme(url);
                finish();
            } else {
                String uri = UrlUtils.formatUrl(url);
                // A non-shareable page hides the share button and gets the protocol parameters,
                // unless the marker query is already present, so they are not added twice.
                if (isExternalPage(uri)) {
                    shareButton.setVisibility(View.GONE);
                    if (!uri.contains("xr_protocol=4&xr_os=android")) {
                        uri = WebUrlHelper.appendProtocolParams(uri);
                    }
                    fromExternal = false;
                }else{
                    fromExternal = true;
                }
                Logger.d("WebCommonActivity", "URL" + uri);
                currentUrl = uri;
                webView.loadUrl(uri);
                webView.setWebViewClient(new MedicalNewsWebViewClient(this));
                webView.setWebChromeClient(new MedicalNewsChromeClient(this));
                // Routes the three action-bar views to onClick.
                addOnClickListener(R.id.actionbar_web_common_left_tv, R.id.actionbar_web_common_share_ibtn, R.id.tv_actionbar_right_text);

            }

        }




    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }


    private void bindViews() {
        rootView = findViewById(R.id.ll_root_view);
        actionbarLeftTv = (TextView) findViewById(R.id.actionbar_web_common_left_tv);
        titleView = (TextView) findViewById(R.id.actionbar_web_common_title_tv);
        webView = (AuthWebView) findViewById(R.id.web_common_wv);
        progressBar = (ProgressBar) findViewById(R.id.web_common_pb);
        shareButton = (ImageButton) findViewById(R.id.actionbar_web_common_share_ibtn);
        rightTextView = (TextView) findViewById(R.id.tv_actionbar_right_text);
    }


    /**
     * Host "back" only finishes. Host "survey" finishes and then still falls through to the
     * ACTION_VIEW launch, as does every other host. A URI without a host makes the string switch
     * throw, and the catch logs it, as it does when no activity can handle the intent.
     */
    final void handleUriScheme(String uri) {
        try {
            Uri target = Uri.parse(uri);
            switch (target.getHost()) {
                case "survey":
                    finish();
                    break;
                case "back":
                    finish();
                    return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("WebCommonActivity", "Webview Error:" + e.getMessage());
        }
    }

    final boolean isHttpUrl(String url) {
        return (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https") || url.toLowerCase().startsWith("file"));
    }

    /**
     * Can only reveal the share button; it never hides it again.
     */
    final void updateButtonVisibility() {
        if (fromExternal && pageFinished){
            shareButton.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroy makes handleJsResult skip script injection once the
        // screen is gone.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_web_common_left_tv:
                finish();
                break;
            case R.id.actionbar_web_common_share_ibtn:
                // With no cached share data, or a cached link that is not shareable, a loading
                // dialog is shown and the page is asked to run openShareMenu. The page then
                // answers through invoke, which shares and closes the dialog. Otherwise the cached
                // data is shared again, with its callback cleared.
                if (shareData == null || isExternalPage(shareData.getLink())) {
                    showLoadingDialog(ABApplication.getInstance().getString(R.string.common_loading_tips));
                    webView.loadUrl("javascript:LandeLinJSBridge.openShareMenu()");
                } else {
                    shareWithCallback(null);
                }
                break;
            case R.id.tv_actionbar_right_text:
                startActivity(new Intent(this,NewsTagsSelectionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // WebView's onPause and onResume are called through reflection; any failure is only
            // logged, so the activity lifecycle goes on.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            Logger.e("WebCommonActivity", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            Logger.e("WebCommonActivity", e);
        }
        // Reloads on every resume, including the first one right after onCreate.
        webView.reload();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The default back action, which closes the screen, runs when the current URL equals
            // lastUrl or lastUrl is the fixed news-list address. Otherwise, if the WebView has
            // history, it steps back and restores the right text in place of the share button.
            if (currentUrl.equals(lastUrl) || "http://news.example/page/news/uptodate?xr_protocol=1&xr_os=android".equals(lastUrl)) {
                return super.onKeyDown(keyCode, event);
            } else if (webView.canGoBack()) {
                webView.goBack();
                rightTextView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);

    }


    /**
     * JavaScript-interface methods run on a WebView background thread, so the work is posted to
     * the UI thread.
     */
    @Override
    @JavascriptInterface
    public void call(String call) {

        Logger.d("WebCommonActivity", "[call]stuff: " + call);
        this.runOnUiThread(new CallRunnable(this, call));
    }

    @Override
    @JavascriptInterface
    public void invoke(String method, String dataJson) {
        invoke(method, dataJson, null);
    }

    @Override
    @JavascriptInterface
    public void invoke(String method, String dataJson, final String callback) {
        Logger.d("WebCommonActivity", "[invoke3]stuff: " + method + ", paramJson: " + dataJson);
        // Only "openShareMenu" is handled; other method names are ignored. The JSON is parsed on
        // the bridge thread, and sharing and dialog dismissal run on the UI thread.
        switch (method) {
            case "openShareMenu":
                shareData = GsonHelper.getGsonInstance().fromJson(dataJson, DataShare.class);
                shareData.setCallback(callback);
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareWithCallback(callback);
                        cancelLoadingDialog();
                    }
                });
                break;
        }
    }

    /**
     * Overwrites any stored callback, so the onClick path (null) clears one left by an earlier
     * page request.
     */
    private void shareWithCallback(String callback) {
        shareData.setCallback(callback);
        shareHandler.share(shareData);
    }

    /**
     * A null result shows the success toast; otherwise the result is run as bridge script. For
     * example, "done()" becomes "javascript:LandeLinJSBridge.done()".
     */
    final void handleJsResult(String result) {
        if (result == null) {
            IconToast.make(this,
                    getString(R.string.share_success),
                    0,
                    R.drawable.dialog_toast_tick).show();
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:LandeLinJSBridge." + result);
            }
        }
    }


    @Override
    public void finish() {
        // Every exit, including the early ones in onCreate, reports RESULT_OK with the launching
        // intent.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    /**
     * True when the URL is not shareable and validation is not skipped.
     */
    final boolean isExternalPage(String uri) {
        return !StringChecker.isShareableUrl(uri) && !skipValidation;
    }

    PopupWindow guidePopup;


    @Override
    public void onWindowInitialized() {
        super.onWindowInitialized();
        if (guidePopup != null) {
            guidePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * The constants' names are the Intent extra keys; TITLE is not read in this class.
     */
    public enum ExtraKey {
        TITLE,
        URL,
        ACTIONBAR_LEFT_TEXT,
        ACTIONBAR_RIGHT_TEXT
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share handler gets the first chance at each result, and only unclaimed results reach
        // the base class.
        boolean handleResult = this.shareHandler.handleResult(requestCode, resultCode, data);
        if (!handleResult) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

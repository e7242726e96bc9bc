/*
 * Hosts a web page loaded from the non-secure domain plus "/page/document/index", with this
 * activity registered as the page's JavaScript bridge under "LandeLinJSBridge". The page asks for
 * sharing through that bridge: its JSON is parsed into shareData and handed to the share handler,
 * which also gets first claim on activity results. The back key and the close button step back
 * through WebView history or finish, and the right button opens or returns to the personal
 * resource list, depending on the "jump" extra. The presenter loads a favourite count on each
 * resume and on each DOCUMENT push, and showFavorCount writes it into the right button's label.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.main.activity.webcommon.LandeLinJSBridge;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.StringChecker;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

/**
 * 医缘库。
 * 
 */
public class ResourceCentreActivity extends BaseActivity implements View.OnClickListener, ResourceCentreView, LandeLinJSBridge {

    private static final String TAG = ResourceCentreActivity.class.getSimpleName();

    /**
     * 跳转到医缘库。
     * 
     * @param context Activity传入。
     * @param jump 是否需要跳转，否则直接返回。
     * @return Intent对象。
     */
    public static Intent createIntent(Context context, boolean jump) {
        Intent intent = new Intent(context, ResourceCentreActivity.class);
        intent.putExtra("jump", jump);
        return intent;
    }

    /**
     * 控件区：
     */
    TextView titleView;
    private TextView backView;
    TextView rightButton;
    ImageButton shareButton;
    private WebView webView;
    ProgressBar progressBar;

    /**
     * 控制区：
     */
    DataShare shareData;

    /**
     * MVP控制区：
     */
    private ResourceCentrePresenter presenter;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_article_resource_centre);
        // Starts with no link, so the share button asks the page for share data until that data
        // arrives.
        shareData = new DataShare();
        // Created before any child activity can return, since onActivityResult uses it without a
        // null check.
        shareHandler = new ResourceShareHandler(this, this);
        initViews();
    }

    protected Presenter createPresenter() {
        presenter = new ResourceCentrePresenter(this);
        return presenter;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Re-read on every resume. onNewIntent does not call setIntent, so getIntent keeps returning
     * the launching intent.
     */
    private boolean jump = true;

    private void refreshData() {
        jump = getIntent().getBooleanExtra("jump", true);
        presenter.loadFavorCount();
    }

    /**
     * 初始化页面。
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        backView = (TextView) findViewById(R.id.tv_actionbar_back);
        rightButton = (TextView) findViewById(R.id.tv_actionbar_right_btn);
        shareButton = (ImageButton) findViewById(R.id.ibtn_actionbar_share);
        webView = (WebView) findViewById(R.id.wv_article);
        progressBar = (ProgressBar) findViewById(R.id.pb_load);

        backView.setText("关闭");
        titleView.setText(R.string.patient_article_education_resource_centre);
        rightButton.setText(R.string.patient_article_resource_centre_label_my_favor);
        backView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Hidden at start; in this class only goBackOrFinish makes it visible again.
        rightButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);

        webView.setWebViewClient(new ResourceWebViewClient(this));
        webView.setWebChromeClient(new ResourceWebChromeClient(this));
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        // JavaScript is required both by the page and by the bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        /**
         * 名称须与网页中调用的对象名一致。
         */
        webView.addJavascriptInterface(this, "LandeLinJSBridge");

        webView.setInitialScale(39);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The path is appended straight onto the domain string, with no separator added.
        String url = String.format("%s%s", Constants.getNoneSecurityDomain(), "/page/document/index");
        Logger.d(TAG, "URL: " + url);
        webView.loadUrl(url);
    }

    /**
     * 指令响应：
     */
    @Override
    public void onClick(View v) {
        // With a link already stored, sharing starts in place with no callback. Otherwise the
        // page's openShareMenu script runs, and invoke handles an "openShareMenu" call that comes
        // back through the bridge.
        int id = v.getId();
        if (id == R.id.tv_actionbar_back) {
            finish();
        } else if (id == R.id.tv_actionbar_right_btn) {
            if (jump) {
                startActivity(new Intent(this, EducationResourceActivity.class).putExtra("jump", false));
            } else {
                finish();
            }
        } else if (id == R.id.ibtn_actionbar_share) {
            if (shareData != null && hasLink(shareData.getLink())) {
                /**
                 * 就地分享。
                 */
                shareArticle(null);
            } else {
                webView.loadUrl("javascript:LandeLinJSBridge.openShareMenu()");
            }
        }
    }

    private boolean hasLink(String link) {
        return !StringChecker.isEmpty(link);
    }

    /**
     * 显示收藏个数。
     */
    @Override
    public void showFavorCount(long favorCount) {
        // For example, a count of 3 makes the label read the my-favour text followed by "(3)".
        rightButton.setText(String.format("%s(%d)",
                getString(R.string.patient_article_resource_centre_label_my_favor),
                favorCount));
    }

    /**
     * 获取安卓的返回键值了，返回按钮的返回操作。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }

        return processed;
    }

    /**
     * 网页可后退时后退，否则关闭页面。
     */
    private void goBackOrFinish() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                shareButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * 收到文档推送时刷新。
     */
    @WSCallback(stanza = Stanza.DOCUMENT)
    private void onPacketReceived(Packet packet) {
        presenter.loadFavorCount();
    }

    /**
     * ===========================================================================
     * 网页JS桥接口
     * ===========================================================================
     */

    @JavascriptInterface
    public void call(String jsonString) {
        Logger.d(TAG, "[call]stuff: " + jsonString);
        runOnUiThread(new CallRunnable(this, jsonString));
    }

    @JavascriptInterface
    public void invoke(String stuff, String paramJson) {
        invoke(stuff, paramJson, null);
    }

    /**
     * 网页调用'openShareMenu'时，解析分享数据并显示分享菜单。
     */
    @JavascriptInterface
    public void invoke(String stuff, String paramJson, final String callback) {
        Logger.d(TAG, "[invoke3]stuff: " + stuff + ", paramJson: " + paramJson);

        switch (stuff) {
            case "openShareMenu":
                shareData = GsonHelper.getGsonInstance().fromJson(paramJson, DataShare.class);
                // This runs on the WebView's bridge thread; the share sheet is the UI thread's.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareArticle(callback);
                    }
                });
                break;
        }
    }

    /**
     * Share this resource.
     */
    private void shareArticle(String callback) {
        shareData.setCallback(callback);
        shareHandler.share(shareData,
                SharePlatform.FRIEND,
                SharePlatform.HOME_PAGE,
                SharePlatform.DEPT_PAGE,
                SharePlatform.PATIENT,
                SharePlatform.WECHAT,
                SharePlatform.WECHAT_TIMELINE,
                SharePlatform.WEIBO,
                SharePlatform.QQ_FRIEND);
    }

    /**
     * Plugin: Share Handler
     */
    private ShareHandler shareHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!shareHandler.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 销毁WebView时，应该结束资源消耗。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}

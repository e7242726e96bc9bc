/*
 * Hosts a web feed page in a WebView and serves as its JavaScript bridge under the name
 * LandeLinJSBridge, handing page messages to Runnables on the UI thread. Sharing takes two steps.
 * First the page sends openShareMenu with JSON share data, which is kept in shareData. Then share
 * builds a share entry from that data plus the login user's profile and passes it to ShareHandler.
 * The title bar offers back navigation through web history, a close button, a publish menu popup
 * and a share button. A guide popup is built in onCreate on first use and shown once the window is
 * ready, and onDestroy detaches and destroys the WebView.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.controls.WebChromeClientImpl;
import com.garronor.privatedoctor.main.activity.webcommon.WebUrlHelper;
import com.garronor.privatedoctor.main.activity.webcommon.LandeLinJSBridge;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.StringChecker;
import com.wangjie.androidbucket.application.ABApplication;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

public class DoctorCircleActivity extends BaseActivity implements LandeLinJSBridge {

    String jsCallback;

    TextView titleView;

    WebView webView;

    ProgressBar progressBar;

    ImageButton shareButton;

    private View rightButton;
    private View leftButton;

    TextView closeTextView;

    /**
     * Share data from the page's last openShareMenu message. While it is null, the share button
     * asks the page for it first.
     */
    DataShare shareData;

    PopupWindow menuPopup;

    private ShareHandler shareHandler;

    PopupWindow guidePopup;
    private ImageView guideImage;

    private View contentView;

    /**
     * 分享数据的缓存
     */
    private DataShare shareDataCache;

    /**
     * 当前的Url
     */
    private String currentUrl;

    private WebChromeClientImpl chromeClient;

    @Override
    protected AbstractPresenter newPresenter() {

        return createPresenter();
    }

    boolean isSharing = false;

    /**
     * Stays true until the first openShareMenu message is handled or the share button is pressed;
     * while true, an incoming message only stores the share data.
     */
    boolean isFirstShare = true;

    @Override
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.doctor_circle);

        titleView = (TextView) this.findViewById(R.id.actionbar_doctor_circle_title_tv);
        webView = (WebView) this.findViewById(R.id.doctor_circle_wv);
        progressBar = (ProgressBar) this.findViewById(R.id.doctor_circle_pb);
        shareButton = (ImageButton) this.findViewById(R.id.actionbar_doctor_circle_share_ibtn);
        rightButton = this.findViewById(R.id.actionbar_doctor_circle_right_ibtn);
        leftButton = this.findViewById(R.id.actionbar_doctor_circle_left_tv);
        closeTextView = (TextView) this.findViewById(R.id.tv_close);
        contentView = this.findViewById(R.id.ll_doctor_circle);

        shareButton.setVisibility(View.VISIBLE);

        addOnClickListener(R.id.actionbar_doctor_circle_right_ibtn, R.id.actionbar_doctor_circle_left_tv, R.id.actionbar_doctor_circle_share_ibtn,
                R.id.tv_close);

        // The share handler is created once per activity and also receives activity results that
        // are not meant for the WebView reload.
        shareHandler = new DoctorCircleShareHandler(this, this);

        WebSettings webSettings = webView.getSettings();

        // JavaScript and DOM storage are enabled because the page reaches this activity through
        // the bridge object registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);

        /* 设置cookie */
        CookieManager cookieManager = CookieManager.getInstance();
        // Both session cookies are written for the non-secure domain and synced before the first
        // loadUrl, so the initial request already carries them.
        cookieManager.setCookie(Constants.getNoneSecurityDomain(), "PRIVDOC_SESSION=");
        cookieManager.setCookie(Constants.getNoneSecurityDomain(), "PLAY_SESSION=");
        CookieSyncManager.createInstance(DoctorCircleActivity.this).sync();

        String name = ApplicationManager.getLoginUser().getName();
        // When the user has no name, the title is just the appended string rather than the text
        // null.
        titleView.setText((StringChecker.isEmpty(name) ? "" : name) + getString(R.string.text_circle_append_to));

        webView.setInitialScale(39);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The bridge name must match the name the page calls, as in
        // "javascript:LandeLinJSBridge.openShareMenu()" in onClick.
        webView.addJavascriptInterface(this, "LandeLinJSBridge");

        // Kept in a field so onActivityResult can forward every result to it.
        chromeClient = new DoctorCircleChromeClient(this, this);

        webView.setWebChromeClient(chromeClient);

        webView.setOnTouchListener(new WebTouchListener(this));
        webView.setWebViewClient(new WebCommonViewClient(DoctorCircleActivity.this));
        webView.setOnKeyListener(new WebKeyListener(this));
        leftButton.setOnClickListener(new BackClickListener(this));

        String url = Constants.WebUrl.HOME_PAGE_FEED;

        // Protocol parameters are appended only when that exact substring is missing, so a URL
        // that already carries them loads unchanged.
        if (!url.contains("xr_protocol=4&xr_os=android")) {

            currentUrl = WebUrlHelper.appendProtocolParams(url);
        }
        else {

            currentUrl = url;
        }

        webView.loadUrl(currentUrl);

        // The preference is cleared right after the guide is built, so the guide appears only on
        // the first open.
        if (AppPreferences.getInstance().getIsFirstOpenProfileCircle()) {

            RelativeLayout layout = new RelativeLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            guideImage = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // setMargins takes pixels, so the 80 offset is not scaled by screen density.
            params.setMargins(0, 80, 0, 0);

            guideImage.setLayoutParams(params);
            guideImage.setImageResource(R.drawable.profile_circle_guide);
            layout.addView(guideImage);
            guidePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guidePopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
            layout.setOnClickListener(new GuideClickListener(this));

            AppPreferences.getInstance().setIsFirstOpenProfileCircle(false);
        }
    }

    protected Presenter createPresenter() {

        // No presenter is used; this activity works only through the WebView and its bridge.
        return null;
    }

    @Override
    public void onWindowInitialized() {

        super.onWindowInitialized();

        // The guide is shown here rather than in onCreate because a PopupWindow needs its anchor
        // view attached to a window; guidePopup is null unless this is the first open.
        if (null != guidePopup) {

            guidePopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.actionbar_doctor_circle_left_tv: {

                // Back walks the WebView history first and leaves the activity only when there is
                // none, while the close button always leaves.
                if (webView.canGoBack()) {

                    webView.goBack();
                }
                else {

                    finish();
                }

                break;
            }

            case R.id.tv_close: {

                finish();
            }
            break;

            case R.id.actionbar_doctor_circle_right_ibtn: {

                showMenu();

                break;
            }

            case R.id.actionbar_doctor_circle_share_ibtn: {

                // If share data has already arrived, sharing starts at once. Otherwise a loading
                // dialog shows while the page is asked to send openShareMenu, and clearing
                // isFirstShare makes invoke open the share sheet when that message arrives.
                if (null != shareData) {

                    this.share(null);
                }
                else {
                    showLoadingDialog(ABApplication.getInstance().getString(R.string.common_loading_tips));
                    isFirstShare = false;
                    webView.loadUrl("javascript:LandeLinJSBridge.openShareMenu()");
                }

                break;
            }

            default:
                break;

        }
    }

    private void showMenu() {

        // The popup is built once and reused after that, and each call toggles it. Its width is
        // half the screen width, for example 540 px on a display 1080 px wide.
        if (null == menuPopup) {

            View menuListView = View.inflate(this, R.layout.common_menu, null);

            ListView listView = (ListView) menuListView;

            listView.setAdapter(new MenuAdapter(getResources().getStringArray(R.array.doctor_circle_publish_method_array)));

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            menuPopup = new PopupWindow(menuListView, dm.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setOutsideTouchable(true);
        }

        if (menuPopup.isShowing()) {

            menuPopup.dismiss();
        }
        else {

            menuPopup.showAsDropDown(rightButton);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open menu and consumes the key; otherwise the default handling
        // runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && null != menuPopup && menuPopup.isShowing()) {

            menuPopup.dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @android.webkit.JavascriptInterface
    public void call(String stuff) {

        // Bridge methods are called off the UI thread, so the message goes to CallRunnable on the
        // UI thread instead of touching views here.
        Logger.d("DoctorCircleActivity", "[call]stuff: " + stuff);

        this.runOnUiThread(new CallRunnable(this, stuff));
    }

    @JavascriptInterface
    public void invoke(String stuff, String paramJson) {

        // Do nothing.
    }

    @JavascriptInterface
    public void invoke(String stuff, String paramJson, final String callback) {

        Logger.d("DoctorCircleActivity", "[invoke3]stuff: " + stuff + ", paramJson: " + paramJson);

        switch (stuff) {

            case "openShareMenu": {

                // Gson maps the JSON in paramJson onto DataShare fields, and the page's callback
                // name is stored with it.
                shareData = new Gson().fromJson(paramJson, DataShare.class);
                shareData.setCallback(callback);

                // The first openShareMenu message, unless the share button asked for it, only
                // stores the share data; later ones open the share sheet and close the loading
                // dialog.
                if (!isFirstShare) {

                    // This runs on the WebView's bridge thread; the dialogs are the UI thread's.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            share(callback);

                            cancelLoadingDialog();
                        }
                    });

                }

                isFirstShare = false;
                break;
            }

            default:
                break;

        }
    }

    private void share(String callback) {

        // The stored callback is replaced by the argument; the share-button path passes null.
        shareData.setCallback(callback);

        // The cached object is reused across shares and fully overwritten: title and link come
        // from the page, while description and image come from the login user's introduction and
        // thumbnail.
        if (null == shareDataCache) {

            shareDataCache = new DataShare();
        }

        shareDataCache.setTitle(shareData.getTitle());
        shareDataCache.setDesc(ApplicationManager.getLoginUser().getIntroduction());
        shareDataCache.setImgUrl(ApplicationManager.getLoginUser().getThumbnail());
        shareDataCache.setLink(shareData.getLink());

        // The department page target is offered only when the department manager returns an id,
        // which gives seven platforms instead of six.
        if (null != ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfoOnlyId()) {
            shareHandler.share(shareDataCache, SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO, SharePlatform.QQ_FRIEND,
                    SharePlatform.PATIENT, SharePlatform.FRIEND,
                    SharePlatform.DEPT_PAGE);
        }
        else {
            shareHandler.share(shareDataCache, SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO, SharePlatform.QQ_FRIEND,
                    SharePlatform.PATIENT, SharePlatform.FRIEND);
        }

    }

    final void runCallOnUi(String script) {

        // The script is handed to ScriptRunnable on the UI thread, so callers on the bridge thread
        // can use this method.
        this.runOnUiThread(new ScriptRunnable(this, script));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {

            // The WebView is removed from its parent before stopLoading and destroy, and any
            // exception is logged rather than thrown out of onDestroy.
            ViewGroup vp = (ViewGroup) webView.getParent();

            if (vp != null) {

                vp.removeView(webView);

            }

            if (webView != null) {

                webView.stopLoading();

                webView.removeAllViews();

                webView.destroy();

                // The field is cleared, so onActivityResult skips the reload once the WebView has
                // been destroyed.
                webView = null;
            }
        }
        catch (Exception e) {

            Logger.e("DoctorCircleActivity", e);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        if (null != menuPopup) {

            // The menu is dismissed when the activity pauses, so it is not left showing over
            // another screen.
            menuPopup.dismiss();
        }
    }

    /**
     * 判断是否存在值
     * 
     * @param stringValue 欲测试的值
     * @return 是否有值 true:有值, false:值为空
     */
    final boolean hasValue(String stringValue) {

        return !StringChecker.isEmpty(stringValue);
    }

    /**
     * 菜单Adapter
     */
    class MenuAdapter extends BaseAdapter {

        String[] items;

        public MenuAdapter(String[] items) {

            this.items = items;
        }

        @Override
        public int getCount() {

            // A null items array counts as an empty menu.
            return items != null ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {

            return getItemText(position);
        }

        public String getItemText(int position) {

            // Returns an empty string for a null array; otherwise position must be a valid index.
            return items != null ? items[position] : "";
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // Rows are recycled. A new row gets a holder and a click listener once, and a reused
            // row gets its holder back from the tag.
            if (convertView == null) {

                convertView = View.inflate(DoctorCircleActivity.this, R.layout.common_menu_lv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);

                convertView.setTag(viewHolder);

                convertView.setOnClickListener(new MenuItemClickListener(this));
            }
            else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(items[position]);

            // The position is rewritten on every bind, so a reused row's holder always refers to
            // the item the row now shows.
            viewHolder.position = position;

            return convertView;
        }

        class ViewHolder {

            private TextView textView;

            int position;

            private ViewHolder() {
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_OK reply to request code 4112 reloads the page while the WebView still exists;
        // every other result goes to the share handler.
        if (Activity.RESULT_OK == resultCode && requestCode == 4112 && null != webView) {
            webView.reload();
        }
        else {

            shareHandler.handleResult(requestCode, resultCode, data);
        }

        // The chrome client receives every result, whichever branch ran above.
        chromeClient.handleActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }
}

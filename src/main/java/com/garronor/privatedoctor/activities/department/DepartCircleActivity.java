/*
 * Loads the department feed page into a WebView and registers the activity itself as the page's
 * JavaScript bridge. It also handles the action bar: back through the web history, close, a
 * publish popup menu and share. Share data comes from the page: the share button either reuses the
 * cached shareData or asks the page for it, and the page's reply reaches invoke as JSON parsed
 * into DataShare. shareDepartment then merges the page's title and link with the department's
 * expertise and thumbnail and hands the result to the share handler. onCreate needs department
 * info; without it, it shows a dialog and returns before any WebView setup. In that case
 * departmentId stays 0 and chromeClient stays null.
 */
package com.garronor.privatedoctor.activities.department;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.controls.WebChromeClientImpl;
import com.garronor.privatedoctor.main.activity.webcommon.WebUrlHelper;
import com.garronor.privatedoctor.main.activity.webcommon.LandeLinJSBridge;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.StringChecker;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

/**
 * Activity showing the department feed page in a WebView and acting as its JavaScript bridge; the
 * page reaches the invoke and call methods through the object registered as "LandeLinJSBridge".
 */
public class DepartCircleActivity extends BaseActivity implements LandeLinJSBridge{
    /**
     * Log tag used by call, invoke and onDestroy.
     */
    public static final String TAG = DepartCircleActivity.class.getSimpleName();
    /**
     * 主页
     */
    WebView webView;
    /**
     * 页面加载进度
     */
    ProgressBar progressBar;
    /**
     * 分享
     */
    ImageButton shareButton;
    /**
     * 更多
     */
    private View menuButton;
    /**
     * 返回
     */
    private View backButton;
    /**
     * 关闭
     */
    TextView closeView;
    /**
     * 标题
     */
    TextView titleView;
    /**
     * 当前标题
     */
    String titleText;
    /**
     * 分享数据
     */
    DataShare shareData;
    /**
     * 菜单
     */
    PopupWindow menuPopup;
    /**
     * Built in onCreate before the department check; it opens the share sheet and receives every
     * activity result except an OK result for request 4112.
     */
    private ShareHandler shareHandler;
	/**
	 * Assigned only after department info is found, and handed every activity result in
	 * onActivityResult.
	 */
	private WebChromeClientImpl chromeClient;
	/**
	 * Read once in onCreate and appended as the departId query parameter of the feed URL.
	 */
	long departmentId;
	/**
	 * Feed URL actually loaded, with protocol parameters added when the base URL lacks them.
	 */
	private String currentUrl;
	boolean isLoaded = false;
	/**
	 * The first openShareMenu reply from the page only caches the share data, unless the share
	 * button asked for it; sharing starts from the second reply onward.
	 */
	boolean firstShare = true;
    /**
     * Delegates to createPresenter, which returns null here, so this screen runs without a
     * presenter.
     */
    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_circle);
        // Recolours the shared action bar layout with the department title colour.
        findViewById(R.id.action_bar_doctor_circle).setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        titleView = (TextView) findViewById(R.id.actionbar_doctor_circle_title_tv);
        webView = (WebView) findViewById(R.id.doctor_circle_wv);
        progressBar = (ProgressBar) findViewById(R.id.doctor_circle_pb);
        shareButton = (ImageButton) findViewById(R.id.actionbar_doctor_circle_share_ibtn);

        menuButton = findViewById(R.id.actionbar_doctor_circle_right_ibtn);
        backButton = findViewById(R.id.actionbar_doctor_circle_left_tv);
        closeView = (TextView) findViewById(R.id.tv_close);
        // The share button is always visible on this screen; its click either shares at once or
        // first fetches share data from the page.
        shareButton.setVisibility(View.VISIBLE);
        // 添加点击事件
        addOnClickListener(R.id.actionbar_doctor_circle_right_ibtn,
                           R.id.actionbar_doctor_circle_left_tv,
                           R.id.actionbar_doctor_circle_share_ibtn,
                           R.id.tv_close);

        shareHandler = new DepartCircleShareHandler(this, this);
        // Only the id is needed here; the full record is fetched later in shareDepartment.
        DepartmentInfo departmentInfo = ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfoOnlyId();
        // Without department info nothing below runs: no WebView settings, no bridge, no listeners
        // and no URL load.
        if (departmentInfo == null){
        	showInfoDialog("尚未初始化完成");
        	return;
        }
        departmentId = departmentInfo.getId();
        /* WebView基本配置 */
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js脚本
        webSettings.setBuiltInZoomControls(false); //关闭WebView中缩放按钮
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        // Sets the PRIVDOC_SESSION and PLAY_SESSION cookies to empty values on the non-secure
        // domain, then sync writes the cookie store out before the page requests it.
        CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(Constants.getNoneSecurityDomain(),"PRIVDOC_SESSION=");
		cookieManager.setCookie(Constants.getNoneSecurityDomain(),"PLAY_SESSION=");
		CookieSyncManager.createInstance(this).sync();
        // setInitialScale takes a percentage, so combined with the wide viewport the page opens at
        // 39% scale.
        webView.setInitialScale(39);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // 添加js调用接口
        webView.addJavascriptInterface(this, "LandeLinJSBridge");
        // The touch, client, chrome, key and back listeners are separate classes that each receive
        // this activity.
        webView.setOnTouchListener(new DepartCircleTouchListener(this));

        webView.setWebViewClient(new DepartCircleWebViewClient(this));
        chromeClient = new DepartCircleChromeClient(this, this);
        webView.setWebChromeClient(chromeClient);
        
        webView.setOnKeyListener(new DepartCircleKeyListener(this));
        
        backButton.setOnClickListener(new DepartCircleBackListener(this));
        // Example: with departmentId 12 the URL is HOME_PAGE_FEED?departId=12; protocol parameters
        // are appended unless the URL already contains xr_protocol=4&xr_os=android, so they are
        // never added twice.
        String url = Constants.WebUrl.HOME_PAGE_FEED + "?departId="+departmentId;
        if (!url.contains("xr_protocol=4&xr_os=android")) {
            currentUrl = WebUrlHelper.appendProtocolParams(url);
        } else {
            currentUrl = url;
        }
        // 加载URL
		webView.loadUrl(currentUrl);
    }

    protected Presenter createPresenter() {
        return null;
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Back walks the WebView history first and finishes only when there is nothing to go back
        // to; close always finishes.
        switch (view.getId()) {
            case R.id.actionbar_doctor_circle_left_tv:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.tv_close:
                finish();
                break;

            case R.id.actionbar_doctor_circle_right_ibtn:
                showPublishMenu();
                break;

            case R.id.actionbar_doctor_circle_share_ibtn:
                // With cached share data the sheet opens at once with an empty callback. Otherwise
                // a loading dialog shows and firstShare is cleared. Then a javascript: URL runs
                // LandeLinJSBridge.openShareMenu() in the page, and the openShareMenu reply to
                // invoke shares and cancels the dialog.
                if (shareData != null) {
                    shareDepartment("");
                } else {
                    showLoadingDialog(R.string.loading);
                    firstShare = false;
                    webView.loadUrl("javascript:LandeLinJSBridge.openShareMenu()");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 发布方式菜单
     */
    private void showPublishMenu() {
        // The popup is built once, on first use, at half the screen width (1080 px wide gives 540
        // px); later taps toggle it.
        if (menuPopup == null) {
            ListView listView = (ListView) View.inflate(this, R.layout.common_menu, null);
            listView.setAdapter(new MenuAdapter(getResources().getStringArray(R.array.doctor_circle_publish_method_array)));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            menuPopup = new PopupWindow(listView, displayMetrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setOutsideTouchable(true);
        }

        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            menuPopup.showAsDropDown(menuButton);
        }
    }

    /**
     * Back closes an open publish menu and consumes the key; any other key, or back with no menu
     * showing, goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();

                result = true;
            }
        }

        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Bridge calls run off the UI thread, so the work is posted to the UI thread as a
     * DepartCircleCallTask.
     */
    @JavascriptInterface
    public void call(final String stuff) {
        Logger.d(TAG, "[call]stuff: " + stuff);
        runOnUiThread(new DepartCircleCallTask(this, stuff));
    }


    /**
     * The two-argument form accepts the call and does nothing.
     */
    @JavascriptInterface
    public void invoke(final String stuff, String paramJson) {
    }

    @JavascriptInterface
    public void invoke(final String stuff, String paramJson, final String callback) {
        Logger.d(TAG, "[invoke3]stuff: " + stuff + ", paramJson: " + paramJson);
        // Only openShareMenu is handled; any other name is ignored. This runs on the bridge
        // thread, not the UI thread, so the share sheet is opened on the UI thread.
        switch (stuff) {
            case "openShareMenu":
                cancelLoadingDialog();
                Gson gson = new Gson();
                // The callback from the page is stored with the parsed data, and again in
                // shareDepartment.
                shareData = gson.fromJson(paramJson, DataShare.class);
                shareData.setCallback(callback);
                if (!firstShare) {
                	runOnUiThread(new Runnable() {
                		@Override
                		public void run() {
                			shareDepartment(callback);
                		}
                	});
				}
                // Cleared after every reply, so only the very first reply that the share button
                // didn't request is cache-only.
                firstShare  = false;
                break;

            default:
                break;
        }
    }

	/**
	 * Takes title and link from the page's data, but description and image from the full
	 * department record. It returns without sharing if that record is null. Seven share targets
	 * are offered.
	 */
	private void shareDepartment(String callback) {
		shareData.setCallback(callback);
		DepartmentInfo departmentInfo = ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfo();
		if (departmentInfo == null) {
			return;
		}
		DataShare dataShare = new DataShare();
		dataShare.setTitle(shareData.getTitle());
		dataShare.setDesc(departmentInfo.getExpertise());
		dataShare.setImgUrl(departmentInfo.getThumbnail());
		dataShare.setLink(shareData.getLink());
		shareHandler.share(
				dataShare,
				SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO,
				SharePlatform.QQ_FRIEND, SharePlatform.PATIENT, SharePlatform.FRIEND, SharePlatform.HOME_PAGE);
	}

    /**
     * Helper classes use this to post a DepartCircleInvokeTask for the given name onto the UI
     * thread.
     */
    final void runOnUiCall(final String stuff) {
        runOnUiThread(new DepartCircleInvokeTask(this, stuff));
    }

    /**
     * Detaches the WebView from its parent before stopping and destroying it and clearing the
     * field. Any exception during teardown is logged rather than thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            ViewGroup rootView = (ViewGroup) webView.getParent();
            if (rootView != null) {
                rootView.removeView(webView);
            }

            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The publish menu is dismissed whenever the activity pauses; only the menu button shows
        // it again.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * True when StringChecker does not consider the string blank.
     */
    final boolean hasContent(String string) {
        return !StringChecker.isBlank(string);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result for request 4112 reloads the page instead of going to the share handler.
		// The chrome client sees every result regardless.
		if (Activity.RESULT_OK == resultCode && requestCode == 4112 && webView != null) {
			webView.reload();
		}else {
			shareHandler.handleResult(requestCode, resultCode, data);
		}
		chromeClient.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lists the publish methods from a string array. A null array yields zero rows, and
	 * getItemText then returns an empty string.
	 */
	class MenuAdapter extends BaseAdapter{

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		String[] items;
		public MenuAdapter(String[] items){
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.length: 0;
		}

		public String getItemText(int position){
			return items != null ? items[position]: "";
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder;
			// A row view is inflated, given a holder and given a click listener only once;
			// recycled rows reuse all three.
			if (convertView == null) {
				convertView = View.inflate(DepartCircleActivity.this, R.layout.common_menu_lv_item, null);
				holder = new MenuItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text_view);
				convertView.setTag(holder);
				convertView.setOnClickListener(new MenuItemClickListener(this));
			}else {
				holder = (MenuItemHolder) convertView.getTag();
			}
			holder.textView.setText(items[position]);
			// The position is refreshed on each bind, so a recycled row's holder carries the index
			// it currently shows.
			holder.position = position;
			return convertView;
		}

		class MenuItemHolder{
			int position;
			private TextView textView;

			private MenuItemHolder() {}
		}
	}

}

/*
 * Shows the latest available app version next to the installed one, draws a tiled wavy divider,
 * and loads a features page into an embedded WebView. onCreate inflates the layout and calls
 * initViews to bind and fill the views. onClick either starts a background update download or
 * closes the screen. onDestroy stops and destroys the WebView when the activity ends.
 */
package com.garronor.privatedoctor.main.activity;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.LocalWebViewClient;
import com.garronor.privatedoctor.customview.toast.ToastUtil;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.task.DownloadUpdateTask;
import com.garronor.privatedoctor.util.StringChecker;
import com.landelin.hippo.controls.ThreadPool;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

public class AboutUsVersionUpdateDetailActivity extends BaseActivity {

    //<editor-fold desc="Constants and Variables" >
    public static final String tag = AboutUsVersionUpdateDetailActivity.class.getSimpleName();
    private TextView divideTextView;
    private TextView findNewVersionTextView;
    private TextView currentVersionTextView;
    private WebView webView ;
    //</editor-fold>

    //<editor-fold desc="Override Life Circles" >
    @Override
	protected AbstractPresenter newPresenter() {
		// buildPresenter returns null here, and a cast of null succeeds, so newPresenter yields
		// null unless a subclass overrides buildPresenter.
		return (AbstractPresenter)buildPresenter();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_version_update_detail);
        initViews();
        // Both ids registered here are the two cases handled in onClick below.
        addOnClickListener(R.id.about_us_version_update_detail_update_action_now_update_btn,R.id.actionbar_about_us_left_tv);
    }

    protected Presenter buildPresenter() {
        return null;
    }
    //</editor-fold>

    //<editor-fold desc="Views" >
    private void initViews(){

        divideTextView = (TextView) findViewById(R.id.about_us_version_update_detail_update_action_divide_tv);
        findNewVersionTextView = (TextView) findViewById(R.id.about_us_version_update_detail_update_action_find_new_version_tv);
        currentVersionTextView = (TextView) findViewById(R.id.about_us_version_update_detail_update_action_current_version_tv);
        webView = (WebView) findViewById(R.id.about_us_version_update_detail_wv);

        // The pattern bitmap is decoded once and wrapped so it can be tiled as the divider
        // background.
        BitmapDrawable bitmapTemp = new BitmapDrawable(getResources(), BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bg_pattern_wavy_lines));
        BitmapDrawable bitmapDrawable = bitmapTemp;

        // Repeating along X and clamping along Y tiles the pattern across the width in a single
        // row; the divider height is then set to the bitmap height, so a 12-pixel-tall bitmap
        // gives a 12-pixel divider that fills the parent's width.
        bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
        bitmapDrawable.setTileModeY(Shader.TileMode.CLAMP);
        divideTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bitmapDrawable.getBitmap().getHeight()));
        ViewUtils.setBackgroundDrawable(divideTextView, bitmapDrawable);

        String serverSavedVersionNew = ApplicationManager.getLatestVersionCode();
        String serverSavedVersionCurrent = AppUtils.getAppVersion();
        // When no latest version is stored (null), the installed version is used instead, so the
        // text never shows "null"; replace swaps every "${version_code}" placeholder in the
        // template.
        findNewVersionTextView.setText(getString(R.string.text_hint_version_update_detial_find_new_version).replace("${version_code}", serverSavedVersionNew == null ? serverSavedVersionCurrent : serverSavedVersionNew));
        currentVersionTextView.setText(getString(R.string.text_hint_version_update_detial_current_version).replace("${version_code}", serverSavedVersionCurrent));

        // JavaScript, a UTF-8 default encoding and a wide viewport let the features page run its
        // scripts and lay itself out by its own viewport width.
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(StringChecker.buildUrl(Constants.WebUrl.FEATURES));
        //打开网页时不调用手机浏览器，而是直接显示在当前页面
        webView.setWebViewClient(new LocalWebViewClient());
    }
    //</editor-fold>

    //<editor-fold desc=" Attach Listener">
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.about_us_version_update_detail_update_action_now_update_btn:
            	// The toast is shown first, and the download runs on the thread pool so the UI
            	// thread is not blocked.
            	ToastUtil.show(this,getString(R.string.text_being_download));
                ThreadPool.go(new DownloadUpdateTask(this));
                break;

            case R.id.actionbar_about_us_left_tv:
                this.finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Loading is stopped and child views removed before destroy; nulling the field makes a
        // repeated call skip this block.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    //</editor-fold>

}

/*
 * A welcome screen that lets the user choose between logging in, registering, or trying a shared
 * experience account. onCreate builds a swipeable guide pager with one radio-button dot per guide
 * image, then hands the three buttons to the base class's click wiring, which routes taps into
 * onClick. The experience login is sent as a background HTTP request whose result callbacks
 * receive this activity. The Back key sends the app to the home screen instead of closing the
 * page. The class also has helpers that restore the app database either from a zipped stream or
 * from a backup file.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorInfoHttpAccessResponse;
import com.garronor.doctor.provider.model.view.appinfo.AppInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;
import com.garronor.privatedoctor.activities.register.RegisterActivity;
import com.garronor.privatedoctor.appinfo.AppInfoProvider;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.request.ApiRequest2;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.util.AppVerUtils;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.io.file.RawFileUtil;
import com.landelin.hippo.utils.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *
 * 登录与注册的选择页面
 *
 */
public class LRChooseActivity extends BaseActivity {
    public static final String TAG = LRChooseActivity.class.getSimpleName();

    private ViewPager mGuidePager;
    RadioGroup mIndicatorGroup;

    /**
     * Five guide pages; their count also sets how many indicator dots initIndicators creates.
     */
    int[] guideImages = {R.drawable.guide01, R.drawable.guide02,
            R.drawable.guide03, R.drawable.guide04, R.drawable.guide05};

    /**
     * Passed to addOnClickListener in onCreate; every id listed here needs a case in onClick, or
     * taps on it do nothing.
     */
    protected int[] clickableIds = new int[]{R.id.lrchoose_login_btn, R.id.lrchoose_register_btn, R.id.lrchoose_expr_tv};


    @Override
    protected AbstractPresenter newPresenter() {
        // createPresenter returns null here, so this screen runs without a presenter.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lrchoose);
        addOnClickListener(clickableIds);
        mGuidePager = (ViewPager) findViewById(R.id.lrchoose_guide_vp);
        mIndicatorGroup = (RadioGroup) findViewById(R.id.lrchoose_guide_indicator_rg);
        // Indicators are built before the pager so the group already holds its dots when the pager
        // and its page-change listener are attached.
        initIndicators();
        initPager();
    }

    protected Presenter createPresenter() {
        return null;
    }

    private void initPager() {
        mGuidePager.setOnPageChangeListener(new PageChangeListener(this));
        mGuidePager.setAdapter(new GuidePagerAdapter(this));
    }

    private void initIndicators() {
        // One RadioButton per guide image, so the 5 images give 5 dots.
        for (int i = 0; i < guideImages.length; i++) {
            RadioButton button = new RadioButton(this);
            // API 23 and later use the theme-aware getColor overload; older versions fall back to
            // the single-argument form.
            if (AppVerUtils.hasMarshmallow()){
                // A transparent button drawable hides the radio circle so only the selector
                // background shows as the dot.
                button.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent, null)));
            }else {
                button.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            }
            button.setBackgroundResource(R.drawable.selector_circle_indicator_guide);
            // Each dot is 7dp square, with a 7dp left and bottom margin; dip2px converts these to
            // pixels for the device density.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utils.dip2px(this, 7.0F), Utils.dip2px(this, 7.0F));
            int padding = Utils.dip2px(this, 7.0F);
            params.setMargins(padding, 0, 0, padding);
            button.setLayoutParams(params);
            mIndicatorGroup.addView(button);

        }
        // The first dot starts checked to match the pager's opening page; the null check covers an
        // empty image list.
        RadioButton first = (RadioButton) mIndicatorGroup.getChildAt(0);
        if (first != null) {
            first.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lrchoose_register_btn:
                // Register opens over this screen without finishing it, so Back from registration
                // returns here.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.lrchoose_login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                // Login finishes this screen, so it is not left behind the login page.
                finish();
                break;
            case R.id.lrchoose_expr_tv:
                loginAsExperience();
                break;
        }
    }

    private void loginAsExperience(){
        // The loading dialog stays open until one of the two listeners handles the response.
        showLoadingDialog("正在登录体验账号");
        UrlEncodedRequestParams params = new UrlEncodedRequestParams();
        AppInfo info = AppInfoProvider.getInstance().getAppInfo();
        // The request to the experience endpoint has no form parameters; the device's app version,
        // model, OS, OS version and device id from AppInfoProvider are sent as named XR pairs.
        ApiRequest2<DoctorInfoHttpAccessResponse> request = new ApiRequest2<DoctorInfoHttpAccessResponse>(
                "/api/login/exp",
                DoctorInfoHttpAccessResponse.class,
                params,
                new ExperienceLoginSuccessListener(this),
                new ExperienceLoginErrorListener(this),
                new Pair<String, String>("XRAppVer", info.getAppver()),
                new Pair<String, String>("XRModel", info.getModel()),
                new Pair<String, String>("XROs", info.getOs()),
                new Pair<String, String>("XROsVer", info.getOsver()),
                new Pair<String, String>("XRDid", info.getDeviceId()));
        // Queued on the shared request queue; the call returns at once and the result arrives
        // through the success or error listener.
        BaseGlobalInstance.addRequest(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        // Back goes to the home screen and consumes the event, so this screen is not finished; all
        // other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.goHome(this);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Restores the database at the app's configured database path: when no backup file exists the
     * zipped stream is unpacked there, otherwise the backup file is copied over it. The return
     * value reports whether that step succeeded.
     */
    public boolean restoreDatabase(Context context, InputStream in, File backupDatabaseFile) {
        File oldDatabaseFileForThisRelease = context.getDatabasePath(Constants.getDatabaseName());
        if(!backupDatabaseFile.exists()){
            return extractZip(in, oldDatabaseFileForThisRelease);
        }else{
            return copyDatabase(backupDatabaseFile, oldDatabaseFileForThisRelease);
        }
    }

    /**
     * zip中只有一个文件，就是数据库文件
     */
    private boolean extractZip(InputStream in, File oldDatabaseFileForThisRelease){
        ZipInputStream zipIn = null;
        BufferedOutputStream bos = null;
        try{
            zipIn = new ZipInputStream(in);
            // The file is created and written only when the zip stream reports available data;
            // otherwise the method falls through and returns false.
            if(zipIn.available() > 0){
                oldDatabaseFileForThisRelease.createNewFile();
                ZipEntry ze = zipIn.getNextEntry();
                bos = new BufferedOutputStream(new FileOutputStream(oldDatabaseFileForThisRelease));
                // Only the first entry is read; if it is missing or a directory, the method
                // returns false, though the target file has already been created by then.
                if(ze!=null && !ze.isDirectory()) {
                    byte[] bt = new byte[1024];
                    int count = 0;
                    while ((count = zipIn.read(bt)) != -1) {
                        bos.write(bt,0,count);
                    }
                    // The return runs before the finally block, so both streams are closed before
                    // true reaches the caller.
                    return true;
                }
            }
        }catch(Exception e){
            // Any exception is logged and leads to false; nothing is rethrown.
            Logger.d(TAG, e.getMessage());
        }finally{
            try{
                if( bos!=null ){
                    bos.close();
                }
            }catch(Exception e){
                Logger.d(TAG, e.getMessage());
            }
            try{
                if( zipIn!=null ){
                    zipIn.close();
                }
            }catch(Exception e){
                Logger.d(TAG, e.getMessage());
            }
        }
        return false;
    }

    @WorkerThread
    private boolean copyDatabase(File newDatabaseFile, File oldDatabaseFileForThisRelease){
        try{
            return RawFileUtil.copyTo(newDatabaseFile, oldDatabaseFileForThisRelease);
        }finally {
            boolean deleted = newDatabaseFile.delete();
            Logger.d(TAG, "Old database file delete: " + deleted);
        }
    }

}

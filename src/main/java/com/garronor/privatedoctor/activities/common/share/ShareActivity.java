/*
 * Performs a single share to one social platform chosen by the type extra, then closes. onCreate
 * registers a receiver for share responses and checks that the matching client app is installed.
 * It then either shows a toast and finishes, or hands the data to SharePresenter.shareTo. The
 * activity finishes on a response broadcast, on its second onResume, or on any touch it receives.
 * The static share method and ShareInformation are a separate entry point that sends a sheet of
 * several platforms through DispatchShareActivity.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

public class ShareActivity extends BaseActivity<SharePresenter> implements ShareViewer {
    private static final String TAG = "ShareActivity";

    /**
     * Packs the five share fields under the VALUE_KEY_ constants that onCreate reads back. The
     * type should be one of the SharePresenter TYPE_ strings.
     */
    public static Intent newIntent(Context context, String content, String title, String url, String imgUrl, String type){
        Intent intent = new Intent(context,ShareActivity.class);
        intent.putExtra(VALUE_KEY_CONTENT,content);
        intent.putExtra(VALUE_KEY_TITLE,title);
        intent.putExtra(VALUE_KEY_URL,url);
        intent.putExtra(VALUE_KEY_IMG_URL,imgUrl);
        intent.putExtra(VALUE_KEY_TYPE,type);
        return intent;
    }

    /**
     * Shows the share sheet of the given platforms over the calling activity.
     */
    public static void share(Context context, ShareInformation information) {
        // The context must be an Activity, or this cast throws ClassCastException.
        information.shareInfo.setActivity((Activity) context);
        DispatchShareActivity.startShare(information.shareInfo, 0);
    }

    /**
     * What to share and on which platforms.
     */
    public static class ShareInformation {
        final ShareInfo shareInfo;

        public ShareInformation(ShareInfo shareInfo, SharePlatform[] sharePlatforms) {
            this.shareInfo = shareInfo;
            // The constructor stores the platforms inside the given ShareInfo, so that one object
            // carries both the content and the platforms.
            shareInfo.setSharePlatforms(sharePlatforms);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch that reaches the activity ends it.
        this.finish();
        return true;
    }


    public static final String VALUE_KEY_TITLE = "title";
    public static final String VALUE_KEY_CONTENT = "content";
    public static final String VALUE_KEY_URL = "url";
    public static final String VALUE_KEY_IMG_URL = "imgUrl";
    public static final String VALUE_KEY_TYPE = "type";

    /**
     * Action strings broadcast back after a share; onCreate subscribes to both.
     */
    public static final String ACTION_WEIBO_RESPONSE = "weibo response";
    public static final String ACTION_WECHAT_RESPONSE = "wechat_response";

    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WECHAT_RESPONSE);
        filter.addAction(ACTION_WEIBO_RESPONSE);
        // Registered here and unregistered in onDestroy, keeping the pair balanced over the
        // activity's life.
        registerReceiver(mReceiver, filter);

        Intent data=getIntent();
        //type代表分享的平台
        String type=data.getStringExtra(VALUE_KEY_TYPE);
        //分享要传入的标题
        String title=data.getStringExtra(VALUE_KEY_TITLE);
        //分享要传入的内容
        String content=data.getStringExtra(VALUE_KEY_CONTENT);
        //分享要传入的地址(H5)
        String url=data.getStringExtra(VALUE_KEY_URL);
        //分享要传入的图片地址
        String imgUrl=data.getStringExtra(VALUE_KEY_IMG_URL);

        //先判断安卓机中是否含有该平台的客户端,如若没有则提示“请先安装xxx客户端"
        if(!isClientInstalled(type)){
            Toast.makeText(this,getErrorMessageByType(type),Toast.LENGTH_SHORT).show();
            this.finish();
        }else{
            getPresenter().shareTo(this,type, title,content,url,imgUrl);
        }

    }

    private String getErrorMessageByType(String type) {
        switch (type){
            case SharePresenter.TYPE_WECHAT:
                return getString(R.string.please_install_weixin);
            case SharePresenter.TYPE_WECHAT_TIMELINE:
                return getString(R.string.please_install_weixin);
            case SharePresenter.TYPE_QQ_FRIEND:
                return getString(R.string.please_install_qq);
            case SharePresenter.TYPE_WEIBO:
                return getString(R.string.please_install_weibo);
            default:
                return "no such platform";
        }
    }

    /**
     * 检查是否有客户端
     * @param type 传入客户端类型
     * @return true 有,false没有
     */
    private boolean isClientInstalled(String type) {
        PackageManager packageManager=ShareActivity.this.getPackageManager();
        boolean isAppInstalled=true;
        try{
            // A type that matches no case makes no lookup and counts as installed, so onCreate
            // passes it on to shareTo, which has no case for it either.
            switch (type){
                case SharePresenter.TYPE_WECHAT:
                    // getApplicationInfo throws NameNotFoundException when the package is absent.
                    // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept
                    // their data. Both WeChat types check the same client.
                    packageManager.getApplicationInfo("com.tencent.mm",PackageManager.GET_UNINSTALLED_PACKAGES);
                    break;
                case SharePresenter.TYPE_WECHAT_TIMELINE:
                    packageManager.getApplicationInfo("com.tencent.mm",PackageManager.GET_UNINSTALLED_PACKAGES);
                    break;
                case SharePresenter.TYPE_QQ_FRIEND:
                    packageManager.getApplicationInfo("com.tencent.mobileqq",PackageManager.GET_UNINSTALLED_PACKAGES);
                    break;
                case SharePresenter.TYPE_WEIBO:
                    packageManager.getApplicationInfo("com.sina.weibo",PackageManager.GET_UNINSTALLED_PACKAGES);
                    break;
            }

        }catch (PackageManager.NameNotFoundException e){
            isAppInstalled=false;
        }
        return isAppInstalled;
    }

    @Override
    protected SharePresenter newPresenter() {
        return new SharePresenter(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both responses are handled alike: the broadcast intent itself becomes the result
            // data with RESULT_OK, and the activity finishes.
            switch (intent.getAction()){
                case ACTION_WECHAT_RESPONSE:
                    ShareActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    break;
                case ACTION_WEIBO_RESPONSE:
                    ShareActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume, right after onCreate, only sets the flag. The next one, when the
        // user comes back from the share client, finishes the activity.
        if(isFinish){
            finish();
        }
        isFinish = true;
    }
}

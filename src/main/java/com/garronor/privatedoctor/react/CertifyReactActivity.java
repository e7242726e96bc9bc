/*
 * Runs the "certify" React Native module for formal (auth) and temporary certification, and adds
 * the image picker package. The certification type comes from a deep-link host or an intent extra,
 * alongside an optional status extra. initData reads both at creation and again in onNewIntent.
 * The type picks the landing page passed to JS, and new intents and certification-change
 * broadcasts become "Protocol" and state-change device events for JS.
 */
package com.garronor.privatedoctor.react;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.imagepicker.ImagePickerPackage;
import com.imagepicker.permissions.OnImagePickerPermissionsCallback;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证 Activity
 */

public class CertifyReactActivity extends BaseReactActivity<Presenter> implements OnImagePickerPermissionsCallback {

    private static final String TAG = "CertifyReactActivity";

    /**
     * Type codes stored in mType and in EXTRA_CERTIFY_TYPE. 0 is also the default when the extra
     * is missing, so such an intent opens formal certification.
     */
    public static final int AUTH_TYPE = 0;
    public static final int TEMP_TYPE = 1;

    private static final String EXTRA_CERTIFY_TYPE = "certify_type";
    public static final String EXTRA_CERTIFY_STATUS = "certify_status";

    private int mType;//0为正式认证，1为临时认证
    private int mStatus;

    /**
     * Carries no type or status extras, so mType becomes 0 (auth) and mStatus -1.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, CertifyReactActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent newAuthIntent(Context context, int certifyStatus) {
        return new Intent(context, CertifyReactActivity.class).putExtra(EXTRA_CERTIFY_TYPE, AUTH_TYPE)
                .putExtra(EXTRA_CERTIFY_STATUS, certifyStatus)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent newTempIntent(Context context, int certifyStatus) {
        return new Intent(context, CertifyReactActivity.class).putExtra(EXTRA_CERTIFY_TYPE, TEMP_TYPE)
                .putExtra(EXTRA_CERTIFY_STATUS, certifyStatus)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected String getModuleName() {
        return "certify";
    }

    @Override
    protected List<ReactPackage> getPackages(List<ReactPackage> defaultPackages) {
        List<ReactPackage> packages = new ArrayList<>(defaultPackages);
        packages.add(new ImagePickerPackage());
        return packages;
    }

    @Override
    protected void initData(Intent intent) {
        // With a URI, only the host "account.certify" changes the type. Any other host leaves
        // mType as it was: AUTH_TYPE on a fresh activity, or the previous value on a new intent.
        Uri uri = intent.getData();
        if (uri != null) {
            //通过协议进入(资质审核页)
            String host = uri.getHost();
            if ("account.certify".equalsIgnoreCase(host)) {//跳转临时认证
                mType = TEMP_TYPE;
            }
        } else {
            //通过intent传值进入(临时认证页和正式认证页)
            mType = intent.getIntExtra(EXTRA_CERTIFY_TYPE, 0);
        }

        // Status is read from the extras even on deep links. -1 means no status was given and
        // suppresses the status event in onNewIntent.
        mStatus = intent.getIntExtra(EXTRA_CERTIFY_STATUS, -1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
        sendProtocolEvent("xr://" + (mType == TEMP_TYPE ? "account.certify" : "account.auth"));
        if (mStatus >= 0) {
            String eventName = mType == AUTH_TYPE ? "AuthCertifyStateChange" : "TempCertifyStateChange";
            sendStatusEvent(eventName, mStatus);
        }
    }

    @Override
    protected Bundle getParams(Bundle params) {
        // Runs on an IO thread, so the upload signature is fetched there and handed to JS along
        // with the landing page.
        params.putString("landing", mType == TEMP_TYPE ? "tempCertify" : "certifyHome");
        params.putString("imgSign", UploadUtil.INSTANCE.getSignature());
        return params;
    }

    @Override
    protected String[] getReceiverActions() {
        return new String[]{"com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE"};
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Logger.d(TAG, "Action:" + intent.getAction());
        switch (action) {
            case "com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE"://账号更新，发送账号状态改变事件到js层
                // Missing extras default to 0, in which case both events fire with state "0".
                int normalCertify = intent.getIntExtra("NORMAL_CERTIFY", 0);
                int authCertify = intent.getIntExtra("AUTH_CERTIFY", 0);
                notifyVerifyStatus(normalCertify, authCertify);
                break;
        }
    }

    private void notifyVerifyStatus(int normalCertify, int authCertify) {
        // The auth status is sent before the temp status, each as text under "state".
        sendStatusEvent("AuthCertifyStateChange", authCertify);
        sendStatusEvent("TempCertifyStateChange", normalCertify);

    }

    /**
     * Emits a "Protocol" event carrying the url, and does nothing before the React context exists.
     */
    public void sendProtocolEvent(String url) {
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                WritableMap params = Arguments.createMap();
                params.putString("url", url);
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("Protocol", params);
            }
        }
    }

    public void sendStatusEvent(String eventName, int status) {
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                WritableMap params = Arguments.createMap();
                // The status number is sent as text, so 3 becomes "3".
                params.putString("state", String.valueOf(status));
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
            }
        }
    }

    @Override
    public Context getApplicationContext() {
        // Returns the global application context from XRGlobalInstance rather than the activity's
        // own.
        return XRGlobalInstance.getApplicationContext();
    }

    @Override
    public void setPermissionListener(@NonNull PermissionListener permissionListener) {
    }

    @Override
    protected Presenter newPresenter() {
        // Returns null, so this activity runs without a presenter.
        return null;
    }
}

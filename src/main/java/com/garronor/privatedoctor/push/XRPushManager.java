/*
 * Chooses one of three vendor push services (Huawei, Xiaomi, OPPO), switches between them, and
 * turns delivery on or off as visibility changes. setPlatform narrows the requested platform to
 * one the device can use, then doIt compares it with the current platform. A mismatch tears down
 * all three services and adopts the target; a match saves the platform and re-applies the last
 * visibility through activate or freeze. The Huawei client callbacks also drive doIt, and a failed
 * connection falls back to Xiaomi. The chosen platform and the Huawei token live in the "push.xml"
 * shared preferences, and static hooks route messages and events to the manager XRPush holds.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.TokenResult;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XRPushManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener, ResultCallback<TokenResult> {

    private XRPushConfig mConfig;
    /**
     * Platform currently in use, taken from the config at construction. When null, getPlatform
     * falls back to the saved value. It is set to mTargetPlatform by the unregister helpers and to
     * Xiaomi by onConnectionFailed.
     */
    private PushPlatform mPlatform;
    /**
     * Last value passed to visible. It starts true, so the first doIt that finds the platforms
     * equal activates rather than freezes.
     */
    private boolean mVisible = true;

    /**
     * Platform requested through setPlatform after the device checks. doIt compares it with
     * mPlatform, and the unregister helpers copy it into mPlatform.
     */
    private PushPlatform mTargetPlatform;

    public XRPushManager(XRPushConfig config) {
        mConfig = config;
        mPlatform = mConfig.getPushPlatform();
    }

    public XRPushConfig getConfig() {
        return mConfig;
    }

    public void setPlatform(PushPlatform targetPlatform) {
        // Huawei needs both the Huawei ID app at a high enough version and EMUI API level 9 or
        // above, and failing either drops to Xiaomi. Xiaomi has no device check here, so it is the
        // fallback for every rejected choice.
        if (targetPlatform == PushPlatform.HUAWEI && (!isHWAppSupport() || !isEMUISupport())) {
            targetPlatform = PushPlatform.XIAOMI;
        }
        if (targetPlatform == PushPlatform.OPPO) {
            if (!isSupportOPPO()) {
                targetPlatform = PushPlatform.XIAOMI;
            }
        }
        mTargetPlatform = targetPlatform;

        doIt();
    }

    /**
     * When the platforms differ, this call only tears everything down and adopts the target. The
     * platform is neither saved nor activated until a later doIt finds them equal, for example
     * from onConnected. When they match, the platform is saved and the stored visibility is
     * re-applied.
     */
    public void doIt() {
        if (mPlatform != mTargetPlatform) {
            unregister();
        } else {
            onSavePlatform(mPlatform);
            visible(mVisible);
        }
    }


    /**
     * Binds the Huawei token through the config's HWBinder under the Huawei vendor code, and saves
     * it so unregisterHWPush can later unbind and delete it.
     */
    public void onToken(String token) {
        mConfig.getHWBinder().bind(token, PushPlatform.HUAWEI.vendor);
        onSaveHWToken(token);
    }

    public void register() {
        activate();
    }

    public void unregister() {
        XRPush.log(XRAction.LOG, "unregister");

        // Freezing first stops delivery on every service before each one is unregistered. The
        // Huawei and Xiaomi helpers also copy mTargetPlatform into mPlatform.
        freeze();
        unregisterHWPush();
        unregisterMIPush();
        unregisterOPPOPush();
    }

    public void activate() {
        XRPush.log(XRAction.LOG, "activate");

        // Uses getPlatform rather than mPlatform, so a null current platform falls back to the
        // saved one.
        switch (getPlatform()) {
            // 活跃华为
            case HUAWEI: {
                XRPush.log(XRAction.LOG, "activate:" + PushPlatform.HUAWEI);
                // The handler enables normal messages whatever result code comes back. The token
                // itself reaches this class through onToken.
                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int i, TokenResult tokenResult) {
                        XRPush.log(XRAction.LOG, "token-code:" + i);
                        HMSAgent.Push.enableReceiveNormalMsg(true);
                    }
                });

                XRPush.log(XRAction.LOG, "activate:end-huawei");
                break;
            }
            // 活跃小米
            case XIAOMI: {
                XRPush.log(XRAction.LOG, "activate:" + PushPlatform.XIAOMI);
                MiPushClient.registerPush(XRPush.getApplicationContext(), mConfig.getMIAppId(), mConfig.getMIAppKey());
                MiPushClient.enablePush(XRPush.getApplicationContext());

                XRPush.log(XRAction.LOG, "activate:end-xiaomi");
                break;
            }
            // 活跃OPPO
            case OPPO: {
                // Unsupported devices skip OPPO entirely, and SDK exceptions are caught and only
                // logged, so this branch does not throw.
                if (isSupportOPPO()) {
                    try {
                        PushManager.getInstance().register(XRPush.getApplicationContext(), mConfig.getOPPOAppKey(), mConfig.getOPPOAppSecret(), oppoCallback);
                        PushManager.getInstance().resumePush();
                    } catch (Exception e) {
                        XRPush.log(XRAction.LOG, "activate:" + PushPlatform.OPPO);
                    }
                }
                break;
            }
        }
    }


    private String getHWToken() {
        // Returns null when no Huawei token has been saved.
        return XRPush.getApplicationContext().getSharedPreferences("push.xml", 0).getString("hw_token", null);
    }

    /**
     * 判断当前手机是否支持OPPO推送服务
     */
    private boolean isSupportOPPO() {
        // Returns false when there is no config or no context, so every OPPO call guarded by this
        // check is skipped.
        if (mConfig != null) {
            final Context context = mConfig.getContext();
            if (context != null) {
                return PushManager.isSupportPush(context.getApplicationContext());
            }
        }
        return false;
    }

    /**
     * 冻结
     */
    public void freeze() {
        // Stops delivery on all three services regardless of the current platform, and also clears
        // Xiaomi notifications already shown. The OPPO pause is wrapped in a catch.
        XRPush.log(XRAction.LOG, "freeze");

        // 关闭华为推送
        HMSAgent.Push.enableReceiveNormalMsg(false);
        // 关闭小米推送
        MiPushClient.disablePush(XRPush.getApplicationContext());
        MiPushClient.clearNotification(XRPush.getApplicationContext());
        // 关闭OPPO推送
        if (isSupportOPPO()) {
            try {
                PushManager.getInstance().pausePush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void visible(boolean v) {
        // The flag is stored before acting, so a later doIt re-applies the same state after a
        // platform switch.
        mVisible = v;
        if (mVisible) {
            activate();
        } else {
            freeze();
        }
    }

    /**
     * 获得推送平台
     */
    public PushPlatform getPlatform() {
        if (mPlatform == null) {
            // Reads the saved platform, defaulting to Xiaomi. A saved name that matches no
            // PushPlatform constant makes valueOf throw IllegalArgumentException.
            return PushPlatform.valueOf(XRPush.getApplicationContext().getSharedPreferences("push.xml", 0).getString("platform", PushPlatform.XIAOMI.name()));
        }
        return mPlatform;
    }

    /**
     * 注销小米推送
     */
    private void unregisterMIPush() {
        MiPushClient.unregisterPush(XRPush.getApplicationContext());

        mPlatform = mTargetPlatform;
    }

    /**
     * 注销华为推送
     */
    private void unregisterHWPush() {
        HMSAgent.Push.enableReceiveNormalMsg(false);

        final String token = getHWToken();
        // Without a saved token there is nothing to unbind or delete, so only delivery is
        // disabled.
        if (!TextUtils.isEmpty(token) && mConfig != null) {
            HWBinder hwBinder = mConfig.getHWBinder();
            if (hwBinder != null) {
                hwBinder.unbind(token, PushPlatform.HUAWEI.vendor);
            }
            HMSAgent.Push.deleteToken(token);
            HMSAgent.Push.enableReceiveNormalMsg(false);
        }

        mPlatform = mTargetPlatform;
    }


    /**
     * 注销OPPO推送
     */
    private void unregisterOPPOPush() {
        if (isSupportOPPO()) {
            try {
                PushManager.getInstance().unRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onMessageReceived() {
        if (mConfig != null) {
            mConfig.onMessageReceived(XRPush.getApplicationContext());
        }
    }

    @Override
    public void onConnected() {
        doIt();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        XRPush.log(XRAction.LOG, "ConnectionResult=" + connectionResult.getErrorCode());
        // 失败默认小米配置
        mPlatform = PushPlatform.XIAOMI;
        mTargetPlatform = mPlatform;
        doIt();
    }

    @Override
    public void onResult(TokenResult tokenResult) {

    }

    public void onSaveHWToken(String token) {
        XRPush.getApplicationContext().getSharedPreferences("push.xml", 0).edit().putString("hw_token", token).apply();
    }

    public void onSavePlatform(PushPlatform platform) {
        if (platform == null) {
            return;
        }
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // getPlatform's fallback read sees the new name immediately.
        XRPush.getApplicationContext().getSharedPreferences("push.xml", 0).edit().putString("platform", platform.name()).apply();
    }


    private PushCallback oppoCallback = new PushCallback() {
        private static final String TAG = "OPPO";
        // Last OPPO registration id, kept so onUnRegister unbinds the same id. It stays null until
        // onRegister runs, and while it is empty no unbind is sent.
        private String registerId = null;

        @Override
        public void onRegister(int i, String token) {
            registerId = token;
            if (mConfig.getHWBinder() != null) {
                mConfig.getHWBinder().bindOPPO(token, 5);
            }
        }

        @Override
        public void onUnRegister(int i) {
            if (!TextUtils.isEmpty(registerId)) {
                if (mConfig.getHWBinder() != null) {
                    mConfig.getHWBinder().unbindOPPO(registerId, 5);
                }
            }
        }

        @Override
        public void onSetPushTime(int i, String s) {

        }

        @Override
        public void onSetTags(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetAliases(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetTags(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onSetAliases(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetPushStatus(int i, int i1) {

        }

        @Override
        public void onUnsetTags(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onUnsetAliases(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetUserAccounts(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetNotificationStatus(int i, int i1) {

        }

        @Override
        public void onSetUserAccounts(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

        }
    };


    private boolean isEMUISupport() {
        Class cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
            // Reads a system property by reflection on the hidden SystemProperties class. A
            // missing class or method, or a value that is not an integer, lands in the catch and
            // gives false. For example, level 8 gives false and level 9 gives true.
            return Integer.parseInt((String) cls.getDeclaredMethod("get", String.class).invoke(cls, "ro.build.hw_emui_api_level")) >= 9;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isHWAppSupport() {
        PackageManager pm = XRPush.getApplicationContext().getPackageManager();
        try {
            // getPackageInfo throws when the Huawei ID package is not installed, and the catch
            // turns that into false. An installed package must also reach the fixed minimum
            // version code.
            PackageInfo info = pm.getPackageInfo("com.huawei.hwid", 0);
            return info != null && info.versionCode >= 20401300;
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Static entry that forwards to the manager XRPush holds, and does nothing when there is none.
     */
    public static void messageReceived() {
        XRPushManager manager = XRPush.getManager();
        if (manager != null) {
            manager.onMessageReceived();
        }
    }

    /**
     * Forwards only when both a manager and its config exist.
     */
    public static void event(int eventId, Bundle bundle) {
        XRPushManager manager = XRPush.getManager();
        if (manager != null && manager.mConfig != null) {
            manager.mConfig.event(eventId, bundle);
        }
    }
}

/*
 * Static entry point that sets up networking for the app. init stores the Application, clears
 * WebView cookies, registers an action receiver and starts XRLocalService, so it must run before
 * the methods that need a context. The XRNetConfig is built lazily from app providers and cached,
 * and the XRClient is built from that config. invalidateNetConfig drops both so the next request
 * rebuilds them with current login data. The WNS service is created on first demand and kept for
 * the process.
 */
package com.landelin.wrapper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.tencent.base.Global;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.tencent.wns.client.inte.WnsService;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.action.XRActionReceiver;
import com.landelin.wrapper.action.XRActions;
import com.landelin.wrapper.util.XRDebugUtils;
import com.landelin.wrapper.ws.XRLocalService;

public class XRWrapper {

    private static final String TAG = XRWrapper.class.getSimpleName();

    @SuppressWarnings("all")
    public static final boolean DEBUG = false;

    // Placeholder for the WNS app id
    private static final int WNS_APP_ID = 0;

    private static Context sApplicationContext;

    private static Application sApp;

    private static BroadcastReceiver sReceiver;

    /**
     * Null until the first getNetConfig call, and set back to null by invalidateNetConfig.
     */
    private static XRNetConfig sConfig;

    /**
     * Built from sConfig and cleared with it, so a rebuilt config gets a new client.
     */
    private static XRClient sClient;

    /**
     * Created once by getWnsService. invalidateNetConfig does not reset it.
     */
    private static WnsService mWnsService;

    /**
     * The context must be stored first, because clearAllCookies and XRLocalService.start both read
     * it through getApplicationContext.
     */
    public static void init(Application app) {
        sApp = app;
        sApplicationContext = app.getApplicationContext();
        clearAllCookies();
        sReceiver = XRActionReceiver.register();
        XRLocalService.start(getApplicationContext());
    }

    public static Context getContext() {
        return sApplicationContext;
    }

    /**
     * Only unregisters the receiver. The static fields and the local service are left as they are.
     */
    public static void terminate(Application app) {
        if (sReceiver != null) {
            XRActionReceiver.unregister(sReceiver);
        }
    }

    /**
     * Login id, token and session key are put only when a doctor model exists. Otherwise
     * getLoginId stays -1 and isLogin is false.
     */
    private static XRNetConfig createNetConfig() {
        DoctorViewModel doctorModel = KCFProvider.doctor();
        XRNetConfig config = new XRNetConfig()
                .putHost(NetworkUtils.getHost())
                .putAppVersion(AppUtils.getAppVersion(getApplicationContext()))
                .putDeviceId(ApplicationManager.getDeviceId(getApplicationContext()))
                .putExtra("exampleapp")
                .putHttps(XRDebugUtils.isHTTPS())
                .putWSS(XRDebugUtils.isWSS())
                .putWNS(XRDebugUtils.isWNS())
                .putDNS(XRDebugUtils.isDNS());

        if (doctorModel != null) {
            config.putLoginId(doctorModel.getLoginId())
                    .putToken(doctorModel.getToken())
                    .putSessionKey(doctorModel.getSessionKey());
        }

        return config;
    }

    /**
     * Services already created from the old client keep their old Retrofit. Only later
     * createService calls see the new config. Cookies are cleared and the WebSocket is reconnected
     * so it picks up fresh state.
     */
    public static void invalidateNetConfig() {
        sConfig = null;
        sClient = null;
        clearAllCookies();
        XRLocalService.reconnect(getApplicationContext());
    }

    /**
     * If no config has been built yet, the IP is dropped. The next config, made by
     * createNetConfig, never carries a host IP.
     */
    static void setHostIp(String ip) {
        if (sConfig != null) {
            sConfig.putHostIP(ip);
        }
    }

    /**
     * The sync manager must exist before removal is synced. Failures are only logged, so init and
     * invalidateNetConfig carry on.
     */
    private static void clearAllCookies() {
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            Logger.e2Sys(TAG, ex);
        }
    }

    public static void invalidate() {
        XRActions.invalidate();
    }

    @SuppressWarnings("all")
    public static void enterBackstage(boolean backstage) {
        if (mWnsService != null) {
            mWnsService.setBackgroundMode(backstage);
        }

        XRLocalService.enterBackstage(getApplicationContext(), backstage);
    }

    public static void wsConnect() {
        XRLocalService.connect(getApplicationContext());
    }

    public static void wsDisconnect() {
        XRLocalService.disconnect(getApplicationContext());
    }

    public static void wsReconnect() {
        XRLocalService.reconnect(getApplicationContext());
    }

    public static String wsConnectionUrl() {
        return XRLocalService.getConnectionUrl();
    }

    public static void wsInvalidate() {
        XRLocalService.invalidate(getApplicationContext());
    }

    public static <T> T createService(Class<T> cls) {
        return getClient().createService(cls);
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    /**
     * The field is copied into a local, so a reset by invalidateNetConfig between the check and
     * the return cannot make this return null.
     */
    @NonNull
    public static XRNetConfig getNetConfig() {
        XRNetConfig config = sConfig;
        if (config == null) {
            config = createNetConfig();
            sConfig = config;
        }
        return config;
    }

    /**
     * Double-checked creation under the XRWrapper.class lock, which XRClient also uses for its
     * Retrofit builds.
     */
    private static XRClient getClient() {
        XRClient client = sClient;
        if (client == null) {
            synchronized (XRWrapper.class) {
                client = sClient;
                if (client == null) {
                    client = new XRClient(getNetConfig());
                    sClient = client;
                }
            }
        }
        return client;

    }

    public static void sendBroadcast(Intent intent) {
        getApplicationContext().sendBroadcast(intent);
    }

    public static <T> T createServiceWithoutWNS(Class<T> cls) {
        return getClient().createServiceWithoutWNS(cls);
    }

    /**
     * Uses sApp to init Global, so init(app) must have been called first. The version passed to
     * WNS comes from getNetConfig, which may build the config at this point.
     */
    public static WnsService getWnsService() {
        if (mWnsService == null) {
            if (!Global.isInit()) {
                Global.init(sApp);
            }

            mWnsService = WnsClientFactory.getThirdPartyWnsService();
            mWnsService.initWnsWithAppInfo(WNS_APP_ID, getNetConfig().getAppVersion(), "ExampleApp", false, 0);
            mWnsService.startWnsService();
        }

        return mWnsService;
    }

    public static void logW(String tag, String message) {
        Logger.w2Sys(tag, message);
    }

    public static void logW(String tag, Throwable ex) {
        Logger.w2Sys(tag, ex);
    }

    public static void logW(String tag, String message, Throwable ex) {
        Logger.w2Sys(tag, message, ex);
    }

    public static void logD(String tag, String message) {
    }

    public static void logI(String tag, String message) {
    }

    public static long currentTimeMillis() {
        return ApplicationManager.getAccurateCurrentTime();
    }

    /**
     * Returns 0 when the preference has never been stored.
     */
    public static long webSocketSince() {
        return Preferences.WEB_SOCKET_SINCE.getLongSync(0L);
    }

}

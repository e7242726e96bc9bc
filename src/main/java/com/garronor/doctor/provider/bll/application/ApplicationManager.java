/*
 * Gathers static accessors for the logged-in doctor, a clock offset, sync watermarks, first-launch
 * flags and server-pushed debug switches. Most methods delegate to KCFProvider, KCFHelper,
 * XRPreferences, Preferences or utility classes. The class keeps no fields of its own, so every
 * value lives in those stores and all callers share it. The watermark setters only move their
 * stored value forward, and resetCommonLastUpdate is the one method here that moves a watermark
 * back. Logout runs clearLoginInformation first and then wipes preference group 1.
 */
package com.garronor.doctor.provider.bll.application;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garronor.doctor.provider.KCFHelper;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.util.KCFAppUtils;
import com.garronor.doctor.provider.util.KCFTimeUtils;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.log.Logger;

/**
 * Currently login user manager.
 * 
 */
public class ApplicationManager {
    
    public static final boolean DEBUG = false;

    public static final boolean BUG_TAGS = false;

    private static final String TAG = "ApplicationManager";

    public static DoctorViewModel getLoginUser() {
        return getUser();
    }

    /**
     * get current login doctor simply using KCFProvider.
     *
     * @return
     */
    public static DoctorViewModel getUser() {
        // KCFProvider may hold no doctor. A placeholder with login id -1 is then returned, so this
        // method never returns null and callers need no null check.
        DoctorViewModel doctorViewModel = KCFProvider.doctor();
        if (doctorViewModel == null) {
            doctorViewModel = new DoctorViewModel();
            doctorViewModel.setLoginId(-1);
        }
        return doctorViewModel;
    }

    public static boolean isExperienceMode() {
        // With nobody logged in, this flag comes from a freshly built placeholder, not from stored
        // data.
        return getUser().isExperienceMode();
    }

    public static boolean isLogin() {
        return KCFProvider.isLogin();
    }

    public static long getLoginId() {
        // -1 signals that nobody is logged in, the same id the placeholder in getUser carries.
        return KCFProvider.isLogin() ? KCFProvider.loginId() : -1;
    }

    public static long getAccurateCurrentTime() {
        // Adds the stored gap to the device clock, and the gap defaults to 0 so the raw device
        // time is used until setTimeGap runs. For example, a stored 1500 and a device time of
        // 1000000 give 1001500.
        return XRPreferences.getLong(XRPreferencesKeys.KEY_TIME_GAP, 0L) + System.currentTimeMillis();
    }

    public static void setTimeGap(long serverTime) {
        // The argument is stored as-is as the gap and pushed to both utility clocks. The
        // preference copy is the one getAccurateCurrentTime reads.
        XRPreferences.put(XRPreferencesKeys.KEY_TIME_GAP, Long.valueOf(serverTime));
        TimeUtils.setTimeGap(serverTime);
        KCFTimeUtils.setTimeGap(serverTime);
    }

    public static @NonNull String getDeviceId(Context context) {
        return KCFAppUtils.getDeviceId(context);
    }

    public static boolean enableDNS() {
        return false;
    }

    public static boolean isForceEnableWSS() {
        return false;
    }

    /**
     * 从数据源重新读取当前登录的医生
     */
    public static void syncLoginUser() {
        KCFHelper.doctor(Values.doctor.get());
    }

    /**
     * 清除登录信息：当前医生与登录ID
     */
    public static void clearLoginInformation() {
        // Auth state is cleared first, then the cached doctor, then the stored login id.
        AuthUtils.logout();
        KCFHelper.doctor(null);
        AppPreferences.getInstance().clearLoginId();
    }

    /**
     * 退出登录，并清除随用户同步的偏好(含同步时间)
     */
    public static void logout() {
        clearLoginInformation();
        Preferences.clearByGroup(1);
    }

    /**
     * 上一次同步到的服务器更新时间，0表示需要全量同步
     */
    public static long getCommonLastUpdate() {
        return Preferences.WEB_SOCKET_SINCE.getLongSync(0L);
    }

    /**
     * 只向前推进同步时间，更早的时间被忽略
     */
    public static void saveCommonLastUpdated(long updated) {
        // Example: if 5000 is stored, an update of 4000 is ignored and an update of 6000 replaces
        // it. An equal value is also ignored because the test is strict.
        if (updated > getCommonLastUpdate()) {
            Preferences.WEB_SOCKET_SINCE.setSync(updated);
        }
    }

    public static void resetCommonLastUpdate() {
        // Writing 0 makes the next getCommonLastUpdate report that a full sync is needed.
        Preferences.WEB_SOCKET_SINCE.setSync(0L);
    }

    public static boolean isWSFirstConnect() {
        // Defaults to true, so a device that never stored the flag counts as connecting for the
        // first time.
        return Preferences.WS_FIRST_CONNECTION.getBooleanSync(true);
    }

    public static void setWsFirstConnect(boolean firstConnect) {
        Preferences.WS_FIRST_CONNECTION.setSync(firstConnect);
    }

    public static void setCurrentWSConnection(String url) {
        // Only logs the url; nothing is stored.
        Logger.i(TAG, "WS connection: " + url);
    }

    public static String getHostIP() {
        return NetworkUtils.getHostIP();
    }

    /**
     * 恢复为保存的主机IP
     */
    public static void initialHostIP() {
        NetworkUtils.hasHostIP();
    }

    /**
     * 记录最新的新请求时间，type 0为患者、1为好友；只向前推进
     */
    public static void setNewRequest(int type, long updated) {
        // Each type gets its own key, so type 0 uses 172 and type 1 uses 173. As a result, an
        // update for one type never blocks a later update for the other.
        int key = 172 + type;
        if (updated > XRPreferences.getLong(key, 0L)) {
            XRPreferences.put(key, Long.valueOf(updated));
        }
    }

    public static boolean isFirstLaunchPatientChat() {
        // Defaults to true until false is stored through the setter below; the same default
        // applies to key 171.
        return XRPreferences.getBoolean(170, true);
    }

    public static void setIsFirstLaunchPatientChat(boolean first) {
        XRPreferences.put(170, Boolean.valueOf(first));
    }

    public static boolean isFirstLaunchMedicalScience() {
        return XRPreferences.getBoolean(171, true);
    }

    public static void setFirstLaunchMedicalScience(boolean first) {
        XRPreferences.put(171, Boolean.valueOf(first));
    }

    /**
     * 服务器上的最新版本号，未知时为null
     */
    public static String getLatestVersionCode() {
        return XRPreferences.getString(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_VERSION);
    }

    public static void setFeaturesInfo(String source) {
        // Only logs the source; nothing is stored.
        Logger.i(TAG, "Features from " + source);
    }

    // 服务器下发的调试开关(XRPreferencesKeys.DEBUG)
    public static void setForceEnableHttps(boolean enable) {
        XRPreferences.put(XRPreferencesKeys.DEBUG.KEY_FEATURE_HTTPS, Boolean.valueOf(enable));
    }

    public static void setForceEnableWSS(boolean enable) {
        XRPreferences.put(XRPreferencesKeys.DEBUG.KEY_FEATURE_WSS, Boolean.valueOf(enable));
    }

    public static void setForceEnableWNS(boolean enable) {
        XRPreferences.put(XRPreferencesKeys.DEBUG.KEY_FEATURE_WNS, Boolean.valueOf(enable));
    }

    public static void setEnableDNS(boolean enable) {
        XRPreferences.put(XRPreferencesKeys.DEBUG.KEY_FEATURE_DNS, Boolean.valueOf(enable));
    }

    public static void setForceEnableLogFile(boolean enable) {
        XRPreferences.put(XRPreferencesKeys.DEBUG.KEY_FEATURE_LOG, Boolean.valueOf(enable));
    }

    public static boolean isForceEnableLogFile() {
        // Defaults to false when no value was ever written through setForceEnableLogFile.
        return XRPreferences.getBoolean(XRPreferencesKeys.DEBUG.KEY_FEATURE_LOG, false);
    }
}

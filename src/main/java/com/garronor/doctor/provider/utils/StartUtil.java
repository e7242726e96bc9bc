/*
 * Keeps splash-screen and version state in XRPreferences: when the splash ad was last skipped, the
 * splash URL, whether an ad exists, and the last launched app version. Callers check isUpgrade at
 * start-up and call afterUpgrade (or saveCurrentVersion) so the next launch sees the current
 * version.
 */
package com.garronor.doctor.provider.utils;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.string.TimeUtils;

public class StartUtil {

    public static boolean shouldSkipAD(){
        // True only when a skip time exists (non-zero) and fewer than six hours have passed, e.g.
        // skipped at T and checked at T + 5 hours gives true, at T + 7 hours false.
        return XRPreferences.getLong(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_AD_TIME, 0) != 0 && ApplicationManager.getAccurateCurrentTime() -  XRPreferences.getLong(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_AD_TIME, 0) < 6 * TimeUtils.getOneHour() ;
    }

    public static void recordSkipADTime(){
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_AD_TIME, ApplicationManager.getAccurateCurrentTime());
    }

    public static void setSplashUrl(String splashUrl){
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_URL, splashUrl);
    }

    public static String getSplashUrl(){
        return XRPreferences.getString(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_URL);
    }

    public static void setHasAD(boolean hasAD){
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_HAS_AD, hasAD);
    }

    public static boolean hasAD(){
        return XRPreferences.getBoolean(XRPreferencesKeys.START_ACTIVITY.KEY_HAS_AD, false);
    }

    public static boolean isUpgrade(){
        String currentVersion = AppUtils.getAppVersion();
        // The current version is the default, so with no stored version (first install) this is
        // not counted as an upgrade.
        String oldVersion = XRPreferences.getString(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, currentVersion);
        return !currentVersion.equals(oldVersion);
    }

    public static String getLastVersion(){
        return XRPreferences.getString(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, AppUtils.getAppVersion());
    }

    public static void saveCurrentVersion(){
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, AppUtils.getAppVersion());
    }

    public static void afterUpgrade(){
        // Clears the two flags, then stores the current version so isUpgrade returns false until
        // the version changes again.
        XRPreferences.clear(XRPreferencesKeys.KEY_ENABLE_ANDFIX);
        XRPreferences.clear(XRPreferencesKeys.KEY_START_FAILED_COUNT);
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, AppUtils.getAppVersion());
    }
}

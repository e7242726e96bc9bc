package com.garronor.doctor.provider.utils;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.string.TimeUtils;

public class StartUtil {

    public static boolean shouldSkipAD(){
        return XRPreferences.getLong(8, 0) != 0 && ApplicationManager.getAccurateCurrentTime() -  XRPreferences.getLong(8, 0) < 6 * TimeUtils.getOneHour() ;
    }

    public static void recordSkipADTime(){
        XRPreferences.put(8, ApplicationManager.getAccurateCurrentTime());
    }

    public static void setSplashUrl(String splashUrl){
        XRPreferences.put(9, splashUrl);
    }

    public static String getSplashUrl(){
        return XRPreferences.getString(9);
    }

    public static void setHasAD(boolean hasAD){
        XRPreferences.put(16, hasAD);
    }

    public static boolean hasAD(){
        return XRPreferences.getBoolean(16, false);
    }

    public static boolean isUpgrade(){
        String currentVersion = AppUtils.getAppVersion();
        String oldVersion = XRPreferences.getString(21, currentVersion);
        return !currentVersion.equals(oldVersion);
    }

    public static String getLastVersion(){
        return XRPreferences.getString(21, AppUtils.getAppVersion());
    }

    public static void saveCurrentVersion(){
        XRPreferences.put(21, AppUtils.getAppVersion());
    }

    public static void afterUpgrade(){
        XRPreferences.clear(24);
        XRPreferences.clear(25);
        XRPreferences.put(21, AppUtils.getAppVersion());
    }
}

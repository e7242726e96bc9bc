package com.garronor.doctor.provider.util;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.landelin.hippo.utils.AppUtils;

public class StartUtil {

	
	public static void  setSplashUrl(String url) {
		XRPreferences.put(9, url);
	}
	
	public static void setHasAD(boolean has) {
		XRPreferences.put(16, has);
	}

    /**
     * On a first install nothing is stored, so the fallback is the current version and the result
     * is false.
     */
    public static boolean isUpgrade() {
        String currentVersion = AppUtils.getAppVersion();
        String oldVersion = XRPreferences.getString(21, currentVersion);

        return !currentVersion.equals(oldVersion);
    }

    /**
     * Does the same as afterUpgrade: it records the running version so that isUpgrade returns
     * false until the next version change.
     */
    public static void saveCurrentVersion() {
        XRPreferences.put(21, AppUtils.getAppVersion());
    }

    public static void afterUpgrade() {
        XRPreferences.put(21, AppUtils.getAppVersion());
    }
}

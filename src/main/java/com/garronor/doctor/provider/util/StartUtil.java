/*
 * Stores splash and version state in XRPreferences under the START_ACTIVITY keys, and detects an
 * app upgrade by comparing the running version with the saved one. isUpgrade stays true until
 * saveCurrentVersion or afterUpgrade writes the current version.
 */
package com.garronor.doctor.provider.util;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.landelin.hippo.utils.AppUtils;

public class StartUtil {

	
	public static void  setSplashUrl(String url) {
		XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_SPLASH_URL, url);
	}
	
	public static void setHasAD(boolean has) {
		XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_HAS_AD, has);
	}

    public static boolean isUpgrade() {
        String currentVersion = AppUtils.getAppVersion();
        // Defaulting to the current version makes a first install, with nothing stored, report no
        // upgrade.
        String oldVersion = XRPreferences.getString(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, currentVersion);

        return !currentVersion.equals(oldVersion);
    }

    public static void saveCurrentVersion() {
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, AppUtils.getAppVersion());
    }

    public static void afterUpgrade() {
        XRPreferences.put(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION, AppUtils.getAppVersion());
    }
}

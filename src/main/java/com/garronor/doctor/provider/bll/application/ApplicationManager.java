package com.garronor.doctor.provider.bll.application;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.util.KCFAppUtils;
import com.garronor.doctor.provider.util.KCFTimeUtils;
import com.landelin.hippo.utils.TimeUtils;

/**
 * Currently login user manager.
 * 
 */
public class ApplicationManager {
    
    public static final boolean DEBUG = false;

    public static final boolean BUG_TAGS = false;

    private static final String TAG = "ApplicationManager";

    /**
     * Same as getUser(): never returns null; with no logged-in doctor the result is a placeholder
     * whose login id is -1.
     */
    public static DoctorViewModel getLoginUser() {
        return getUser();
    }

    /**
     * get current login doctor simply using KCFProvider.
     *
     * @return
     */
    public static DoctorViewModel getUser() {
        // When the provider has no doctor, a fresh model with login id -1 is returned instead of
        // null, so callers can chain getters without a null check.
        DoctorViewModel doctorViewModel = KCFProvider.doctor();
        if (doctorViewModel == null) {
            doctorViewModel = new DoctorViewModel();
            doctorViewModel.setLoginId(-1);
        }
        return doctorViewModel;
    }

    public static boolean isExperienceMode() {
        return getUser().isExperienceMode();
    }

    public static boolean isLogin() {
        return KCFProvider.isLogin();
    }

    public static long getLoginId() {
        // Returns -1 when nobody is logged in, matching the placeholder id from getUser().
        return KCFProvider.isLogin() ? KCFProvider.loginId() : -1;
    }

    public static long getAccurateCurrentTime() {
        // Adds the stored time gap (key 135, default 0) to the device clock; with no gap stored
        // this is plain device time.
        return XRPreferences.getLong(135, 0L) + System.currentTimeMillis();
    }

    /**
     * Stores the gap under key 135 so getAccurateCurrentTime keeps using it, then pushes the same
     * value into both time utilities so all clocks agree.
     */
    public static void setTimeGap(long serverTime) {
        XRPreferences.put(135, Long.valueOf(serverTime));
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
}

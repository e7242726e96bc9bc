package com.landelin.hippo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences file, opened once by init.
 */
public class PrefsUtils {
    private static PrefsUtils sInstance;
    private final SharedPreferences mPrefs;

    private PrefsUtils(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static void init(Context context, String name, int mode) {
        sInstance = new PrefsUtils(context.getSharedPreferences(name, mode));
    }

    /**
     * Null before init.
     */
    public static PrefsUtils getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    /**
     * The editor holding the change; commit or apply it.
     */
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return mPrefs.edit().putBoolean(key, value);
    }
}

package com.tencent.wns.client.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * Settings of the WNS client in SharedPreferences.
 */
public class Option {

    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences("wns_option", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static SharedPreferences.Editor putString(String key, String value) {
        return prefs().edit().putString(key, value);
    }

    public static SharedPreferences.Editor remove(String key) {
        return prefs().edit().remove(key);
    }
}

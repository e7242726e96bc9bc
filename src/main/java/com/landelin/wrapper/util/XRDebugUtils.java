/*
 * Stores boolean switches in the private SharedPreferences file xr_debug, under the keys HTTPS,
 * WSS, WNS, DNS and LOG. Each read and write fetches the preferences again through XRWrapper's
 * application context. While that context is null, reads fall back to the caller's default and
 * writes do nothing.
 */
package com.landelin.wrapper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.XRWrapperConstants;

/**
 * The transport switches the server's debug features set (https, wss, wns, dns, log). They are
 * kept across starts; a switch never set reads as its XRWrapperConstants.Config default.
 */
public class XRDebugUtils {

    private static final String PREFS_NAME = "xr_debug";

    private static SharedPreferences prefs() {
        Context context = XRWrapper.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(String key, boolean def) {
        SharedPreferences prefs = prefs();
        // With no preferences the default is returned, so a switch set before the context exists
        // reads back as its default.
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    private static void set(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a read right after a set already sees the new value.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean isHTTPS() {
        return get("HTTPS", XRWrapperConstants.Config.HTTPS_ENABLE);
    }

    public static void setHTTPS(boolean enable) {
        set("HTTPS", enable);
    }

    public static boolean isWSS() {
        return get("WSS", XRWrapperConstants.Config.WSS_ENABLE);
    }

    public static void setWSS(boolean enable) {
        set("WSS", enable);
    }

    public static boolean isWNS() {
        return get("WNS", XRWrapperConstants.Config.WNS_ENABLE);
    }

    public static void setWNS(boolean enable) {
        set("WNS", enable);
    }

    public static boolean isDNS() {
        return get("DNS", XRWrapperConstants.Config.DNS_ENABLE);
    }

    public static void setDNS(boolean enable) {
        set("DNS", enable);
    }

    public static void setLOG(boolean enable) {
        set("LOG", enable);
    }
}

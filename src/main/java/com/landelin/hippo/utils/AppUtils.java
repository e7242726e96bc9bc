/*
 * Static helpers over Android system services: package info for the app version, display metrics,
 * the input method manager for the soft keyboard, external storage state, a home-screen intent,
 * and the connectivity and telephony managers for network state. The network checks share
 * activeNetwork. getNetWorkStatus first checks for a connection, then returns wifi or asks
 * getNetWorkClass for the mobile generation. No state is kept between calls.
 */
package com.landelin.hippo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landelin.hippo.BaseApplication;

/**
 * Device, app and network facts, and the soft keyboard.
 */
public class AppUtils {
    /** Network classes given by getNetWorkClass and getNetWorkStatus. */
    public static final int NETWORK_NONE = 0;
    /**
     * These are this class's own codes, not ConnectivityManager types; getNetworkType returns the
     * latter.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    private AppUtils() {
    }

    /**
     * versionName of the running app, "" when unknown.
     */
    public static String getAppVersion() {
        // Uses the instance that BaseApplication.getInstance returns, so callers need no context
        // at hand.
        return getAppVersion(BaseApplication.getInstance());
    }

    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for no extra package data; the checked NameNotFoundException is turned
            // into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getDeviceWidth(Context context) {
        // Pixels in the current orientation, so width and height swap when the screen rotates.
        return metrics(context).widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void showSoftInput(Context context, EditText editText) {
        // Focus comes first, because the input method shows only for the focused view;
        // SHOW_IMPLICIT marks the request as not made by the user, so the system may decline it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the focused view when context is an activity; otherwise nothing.
     */
    public static void hideSoftInput(Context context) {
        if (context instanceof Activity) {
            // getCurrentFocus is null when nothing has focus, and then nothing happens.
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideSoftInput(context, focus);
            }
        }
    }

    public static boolean haveSDCard() {
        // True only when mounted read-write; a read-only mount counts as no card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Leaves the app for the home screen without finishing it.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required when context is not an activity, for example the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and callers treat that as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkEnable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires a connection that is up, not one that is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager type of the connected network (TYPE_MOBILE 0, TYPE_WIFI 1...), -1 when
     * offline.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * NETWORK_WIFI on wifi, else the class of the mobile network, NETWORK_NONE when offline.
     */
    public static int getNetWorkStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Example: on mobile LTE the type is TYPE_MOBILE, so getNetWorkClass returns NETWORK_4G;
        // on wifi no telephony call is made.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : getNetWorkClass(context);
    }

    /**
     * Generation of the mobile network the phone is on: NETWORK_2G, NETWORK_3G, NETWORK_4G or
     * NETWORK_NONE.
     */
    public static int getNetWorkClass(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type;
        try {
            // Newer platforms can throw SecurityException here when the app lacks phone-state
            // permission, and that case returns NETWORK_NONE.
            type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getNetworkType();
        } catch (SecurityException e) {
            return NETWORK_NONE;
        }
        // Connectivity is not checked here; getNetWorkStatus does that before calling.
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            // Any type not listed above, unknown included, maps to NETWORK_NONE, the same value
            // used for offline.
            default:
                return NETWORK_NONE;
        }
    }
}

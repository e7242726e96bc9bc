// Stand-in for the Xiaomi push SDK (not served): records registration, account and the enabled
// state in the app's preferences; no push server.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ACCOUNT = "set-account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_stub", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString("app_id", appId).putBoolean("registered", true).apply();
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().putBoolean("registered", false).apply();
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void disablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }

    public static void clearNotification(Context context) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        prefs(context).edit().putString("account", userAccount).apply();
    }
}

// Stand-in for the JPush SDK (not served): keeps the settings the app gives it; no push server.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean sDebugMode;
    private static boolean sInitialized;
    private static int sLatestNotificationNumber;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sInitialized = context != null;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        sLatestNotificationNumber = maxNum;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}

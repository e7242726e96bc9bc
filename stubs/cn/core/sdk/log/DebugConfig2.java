package cn.core.sdk.log;

import android.util.Log;

/**
 * Stand-in for the carrier sign-in SDK (not served): a sign-in service is not rebuilt, so this only lets the code run.
 */
public class DebugConfig2 {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d("DebugConfig2", msg);
    }

    public static void logError(String msg) {
        Log.e("DebugConfig2", msg);
    }
}

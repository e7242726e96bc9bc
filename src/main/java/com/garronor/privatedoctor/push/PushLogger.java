package com.garronor.privatedoctor.push;

import android.util.Log;

/** The vendor receivers' log, under the "xr-push" prefix of the push package. */
public class PushLogger {
    private static final String PREFIX = "xr-push-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void w(String tag, Throwable t) {
        Log.w(PREFIX + tag, t);
    }
}

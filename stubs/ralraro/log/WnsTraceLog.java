package ralraro.log;

import android.util.Log;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public class WnsTraceLog {

    public static void autoTrace(int level, String tag, String msg, Throwable tr) {
        Log.println(level, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }
}

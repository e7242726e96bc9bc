package ralraro.debug;

import android.util.Log;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public class DebugLog {

    public static void print(String msg) {
        Log.d("WnsDebug", msg);
    }
}

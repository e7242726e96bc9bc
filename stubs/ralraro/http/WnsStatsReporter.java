package ralraro.http;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Logs the statistics the service reports.
 */
public class WnsStatsReporter {

    private static final WnsStatsReporter INSTANCE = new WnsStatsReporter();

    public static WnsStatsReporter getInstance() {
        return INSTANCE;
    }

    public void report(Map stats) {
        Log.i("WnsStats", String.valueOf(stats));
    }
}

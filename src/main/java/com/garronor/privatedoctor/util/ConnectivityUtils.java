/*
 * Both checks read the active network from ConnectivityManager, and both report false when the
 * manager or an active network is missing or the network is not connected.
 */
package com.garronor.privatedoctor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device is online, and whether it is online over Wi-Fi. */
public class ConnectivityUtils {

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiMode(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected mobile network gives false here but true from isAvailable.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager yields null, which both callers treat as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

/*
 * Maps the active connection to a NetworkType: no context or connected network gives NONE, Wi-Fi
 * and Ethernet map directly, and other types go by mobile subtype, unlisted ones counting as 3G.
 */
package ralraro.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.base.Global;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Reads the current network from ConnectivityManager; listeners are kept for callers that report
 * a change.
 */
public class NetworkMonitor {

    private static final List<NetworkListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(NetworkListener listener) {
        LISTENERS.add(listener);
    }

    public static NetworkType getCurrentNetwork() {
        return new NetworkType(getType());
    }

    private static NetworkType.Type getType() {
        Context context = Global.getContext();
        if (context == null) {
            return NetworkType.Type.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.Type.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.Type.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.Type.ETHERNET;
            default:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.Type.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return NetworkType.Type.MOBILE_2G;
                    default:
                        return NetworkType.Type.MOBILE_3G;
                }
        }
    }
}

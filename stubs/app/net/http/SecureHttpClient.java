package app.net.http;

import android.content.Context;
import android.net.Network;

/**
 * Stand-in for the carrier sign-in SDK (not served): a sign-in service is not rebuilt, so this only lets the code run.
 * The carrier's token gateway can't be had, so the check gives no answer (null).
 */
public class SecureHttpClient {

    private static final SecureHttpClient INSTANCE = new SecureHttpClient();

    public static SecureHttpClient getInstance() {
        return INSTANCE;
    }

    public String send(Context context, String accessToken, String requestType, Network network) {
        return null;
    }
}

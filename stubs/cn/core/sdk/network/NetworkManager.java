package cn.core.sdk.network;

/**
 * Stand-in for the carrier sign-in SDK (not served): a sign-in service is not rebuilt, so this only lets the code run.
 * It holds no network switch of its own, so there is nothing to stop.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // nothing was switched
    }
}

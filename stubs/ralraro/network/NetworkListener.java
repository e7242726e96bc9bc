package ralraro.network;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public interface NetworkListener {

    void onNetworkStateChanged(NetworkType oldState, NetworkType newState);
}

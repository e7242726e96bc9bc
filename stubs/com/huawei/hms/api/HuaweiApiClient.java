// Stand-in for the Huawei HMS SDK (not served): the client's callback types.
package com.huawei.hms.api;

public abstract class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}

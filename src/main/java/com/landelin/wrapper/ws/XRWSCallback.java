/*
 * Callback for connection results, state changes, text and binary messages, and logout requests.
 */
package com.landelin.wrapper.ws;

import okhttp3.Response;

public interface XRWSCallback {

    void onConnect(Response response);

    void onConnectStateChange(XRConnectionState state);

    void onMessage(String msg);

    void onMessage(byte[] data);

    void onRequestLogout();
}

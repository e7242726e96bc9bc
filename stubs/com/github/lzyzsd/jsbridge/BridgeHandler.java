// Stand-in for BridgeHandler (com.github.lzyzsd:jsbridge, not served): handles a named call from
// the page and answers through the callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

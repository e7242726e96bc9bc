/*
 * A single callback that receives whatever packet is dispatched to a request, including timeout
 * error packets.
 */
package com.landelin.wrapper.ws;

public interface XRWSRequestCallback {
    void dispatch(XRPacket packet);
}

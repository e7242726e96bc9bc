/*
 * Routes each dispatched packet by its isSuccess flag to onResponse or onError. Subclasses
 * implement those two methods instead of dispatch.
 */
package com.landelin.wrapper.ws;

public abstract class XRWSPacketCallback implements XRWSRequestCallback {
    @Override
    public void dispatch(XRPacket packet) {
        if (packet.isSuccess()) {
            onResponse(packet);
        } else {
            onError(packet);
        }
    }

    public abstract void onResponse(XRPacket packet);

    public abstract void onError(XRPacket packet);
}

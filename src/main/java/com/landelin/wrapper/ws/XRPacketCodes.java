/*
 * Negative packet codes for a timed-out request and a lost connection.
 */
package com.landelin.wrapper.ws;

public interface XRPacketCodes {
    int CODE_TIME_OUT = -1;
    int CODE_DISCONNECTION = -2;
}

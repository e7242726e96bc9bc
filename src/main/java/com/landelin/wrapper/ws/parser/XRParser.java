/*
 * Single entry point that receives a packet and handles it.
 */
package com.landelin.wrapper.ws.parser;

import com.landelin.wrapper.ws.XRPacket;

public interface XRParser {
    void parse(XRPacket packet);
}

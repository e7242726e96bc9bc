/*
 * Overrides onStore with an empty body, so this packet type stores nothing here.
 */
package com.landelin.wrapper.ws.parser;

import com.landelin.wrapper.ws.XRPacket;

public class XRUpdateInfoParser extends XRPacketParser {

    @Override
    protected void onStore(XRPacket xrPacket) {
    }

}

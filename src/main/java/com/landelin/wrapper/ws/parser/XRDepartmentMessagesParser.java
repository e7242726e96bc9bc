/*
 * Stores department message packets using only the base parser's behavior.
 */
package com.landelin.wrapper.ws.parser;

import com.landelin.wrapper.ws.XRPacket;

public class XRDepartmentMessagesParser extends XRPacketParser {
    @Override
    protected void onStore(XRPacket packet) {
        super.onStore(packet);
    }
}

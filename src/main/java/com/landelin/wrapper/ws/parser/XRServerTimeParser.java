/*
 * Records the gap between the server's clock and the local clock from a packet carrying the server
 * time.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.landelin.wrapper.ws.XRPacket;

public class XRServerTimeParser extends XRPacketParser {

    @Override
    protected void onStore(XRPacket xrPacket) {
        Long serverTime = (Long)xrPacket.getData();
        // The gap is server time minus local time, so a server value of 1000 read at local 400
        // stores 600.
        if (serverTime > 0){
            ApplicationManager.setTimeGap(serverTime - System.currentTimeMillis());
        }
    }
}

/*
 * Hands the parsed packet data unchanged to the popup preference through setSync, with no database
 * step.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.wrapper.ws.XRPacket;

public class XRPopupParser extends XRPacketParser {

    @Override
    protected void onStore(XRPacket packet) {
        Preferences.POPUP.setSync(packet.getData());
    }

}

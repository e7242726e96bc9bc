/*
 * Hands the parsed packet data unchanged to the general preference through setSync, with no
 * database step.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.wrapper.ws.XRPacket;

public class XRPreferenceParser extends XRPacketParser {

    @Override
    protected void onStore(XRPacket packet) {
        Preferences.PREFERENCE.setSync(packet.getData());
    }
}

/*
 * Saves a feature set from a packet into the synced FEATURES preference, then applies its optional
 * debug switches to XRDebugUtils. Each switch is a nullable Boolean, and only the switches that
 * are present change the matching debug setting, so an absent flag leaves the current one as it
 * is.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.pojo.Features;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.wrapper.util.XRDebugUtils;
import com.landelin.wrapper.ws.XRPacket;

public class XRFeatureParser extends XRPacketParser {
    private static final String TAG = "XRFeatureParser";

    @Override
    protected void onStore(XRPacket packet) {
        Features features = (Features) packet.getData();
        Preferences.FEATURES.setSync(features);
        Features.DebugFeatures debug = features.getDebug();
        if (debug != null) {
            if (debug.isShouldHttpsOpen() != null) {
                XRDebugUtils.setHTTPS(debug.isShouldHttpsOpen());
            }
            if (debug.isShouldWnsOpen() != null) {
                XRDebugUtils.setWNS(debug.isShouldWnsOpen());
            }
            // The TLS flag drives setWSS.
            if (debug.isShouldTlsOpen() != null) {
                XRDebugUtils.setWSS(debug.isShouldTlsOpen());
            }
            if (debug.isShouldLoggingOpen() != null) {
                XRDebugUtils.setLOG(debug.isShouldLoggingOpen());
            }
            if (debug.isShouldDnsOpen() != null) {
                XRDebugUtils.setDNS(debug.isShouldDnsOpen());
            }
        }
    }
}

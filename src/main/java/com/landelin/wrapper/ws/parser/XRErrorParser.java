/*
 * Logs each error packet's text as a warning, then leaves pre-parse handling and its result to the
 * base parser.
 */
package com.landelin.wrapper.ws.parser;

import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

public class XRErrorParser extends XRPacketParser {

    private static final String TAG = "XRErrorParser";

    @Override
    protected boolean onPreParse(XRPacket packet) {
        XRWrapper.logW(TAG, packet.toString());
        return super.onPreParse(packet);
    }

}

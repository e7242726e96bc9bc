/*
 * Saves the url of a me packet to the FAMOUS preference when data is present and the url is
 * non-empty; otherwise the stored value stays as it was.
 */
package com.landelin.wrapper.ws.parser;

import android.text.TextUtils;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.ws.field.XRMePacketField;
import com.landelin.wrapper.ws.XRPacket;

public class XRMeParser extends XRPacketParser {

    @Override
    protected void onStore(XRPacket packet) {
        XRMePacketField data =     (XRMePacketField) packet.getData();
        if(data != null && !TextUtils.isEmpty(data.getUrl())){
            Preferences.FAMOUS.setSync(data.getUrl());
        }
    }

}

/*
 * Reads an integer pushProvider value from the top-level packet JSON and broadcasts it as an
 * intent extra. When the JSON is null or has no such key, nothing is sent, and true is returned in
 * both cases.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.log.Logger;

public class PushProviderParser extends PacketParser {

    private static final String TAG = "PushProviderParser";

    @Override
    public boolean onDeserializing(Packet packet, JsonObject packetJson) {
        Logger.d2Sys(TAG, "push provider : " + packetJson);
        if (packetJson != null && packetJson.has("pushProvider"))
        {
            int pushProvider = packetJson.get("pushProvider").getAsInt();
            Logger.d2Sys(TAG, "Vendor :" + pushProvider);

            // The platform number travels as an int extra on a global broadcast.
            BaseGlobalInstance.sendBroadcast(new Intent("com.garronor.privatedoctor.PUSH_PLATFORM").putExtra("EXTRA_PLATFORM", pushProvider));
        }
        return true;
    }
}

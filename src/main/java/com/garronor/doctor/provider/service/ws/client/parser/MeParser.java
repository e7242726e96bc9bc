/*
 * Reads the payload object named by the stanza's deserialize field into a HashMap, attaches it as
 * the packet data, and saves its url entry to AppPreferences through setBeFamous.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.HashMap;

public class MeParser extends PacketParser {

    private final static String TAG = "MeParser";

    @Override
    public boolean onDeserializing(Packet packet, JsonObject responseJsonObject) {
        Serializable data = GsonHelper.getGsonInstance().fromJson(responseJsonObject.getAsJsonObject(packet.getStanza().getDeserializeField()), HashMap.class);
        packet.setData(data);
        HashMap map = (HashMap)data;
        // A missing url key gives null, and a non-string value would throw a ClassCastException
        // from this cast.
        String url = (String)map.get("url");

        AppPreferences.getInstance().setBeFamous(url);

        return true;
    }
}

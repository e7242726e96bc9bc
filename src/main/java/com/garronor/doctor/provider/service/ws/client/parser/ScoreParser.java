/*
 * Turns the packet's deserialize-field object into a string map and attaches it as the packet's
 * data.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.util.HashMap;

public class ScoreParser extends PacketParser {

    @Override
    public boolean onDeserializing(Packet packet, JsonObject packetJson) {
        JsonObject dataJson = packetJson.getAsJsonObject(packet.getStanza().getDeserializeField());
        // Gson fills a raw HashMap, so values keep whatever types it chose, and nothing is
        // converted to strings here.
        HashMap<String, String> scoreData = GsonHelper.getGsonInstance().fromJson(dataJson, HashMap.class);
        packet.setData(scoreData);
        return true;
    }

}

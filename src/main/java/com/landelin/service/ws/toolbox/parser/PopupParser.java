/*
 * Replaces the usual deserialization of popup packets. It takes the JSON object found under the
 * stanza's deserialize field and stores it as the packet's data in the form of a HashMap.
 */
package com.landelin.service.ws.toolbox.parser;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.io.Serializable;
import java.util.HashMap;

public class PopupParser extends PacketParser {
    private static final String TAG = "PopupParser";
    @Override
    protected boolean onPreParse(Packet packet, JsonObject packetJson) {
        Gson gson = GsonHelper.getGsonInstance();
        JsonObject json = packetJson.getAsJsonObject(packet.getStanza().getDeserializeField());
        // Because gson is typed as Gson, the instanceof test passes for any non-null instance, so
        // GsonInstrumentation does the parsing. HashMap implements Serializable, so the cast
        // holds.
        packet.setData((Serializable) (!(gson instanceof Gson)
                ? gson.fromJson(json, HashMap.class)
                : GsonInstrumentation.fromJson(gson, json, HashMap.class)));
        return true;
    }
}

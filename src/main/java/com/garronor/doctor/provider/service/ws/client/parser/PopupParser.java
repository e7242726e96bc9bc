/*
 * Takes the packet's deserialize field as a string map and saves its pic, url, button and notice
 * values into app preferences. It then sets the popup-exists flag and returns true.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.util.HashMap;

public class PopupParser extends PacketParser {

    private static final String TAG = "PopupParser";

    @Override
    public boolean onDeserializing(Packet packet, JsonObject packetJson) {
        Logger.d(TAG, "popup " + packet);
        JsonObject dataJson = packetJson.getAsJsonObject(packet.getStanza().getDeserializeField());
        // Gson fills a raw HashMap, so the values may not be strings even though the declared type
        // says so. The toString calls below turn each one into text.
        HashMap<String, String> popupData = GsonHelper.getGsonInstance().fromJson(dataJson, HashMap.class);
        String pic= popupData.get("pic").toString();
        String url = popupData.get("url").toString();
        String button=popupData.get("button").toString();
        String notice=popupData.get("notice").toString();
        AppPreferences.getInstance().setPopupPic(pic);
        AppPreferences.getInstance().setPopupUrl(url);
        AppPreferences.getInstance().setPopupButton(button);
        AppPreferences.getInstance().setPopupNotice(notice);
        // The exists flag is written only after all four fields are stored.
        AppPreferences.getInstance().setPopupExist(true);

        return true;
    }
}

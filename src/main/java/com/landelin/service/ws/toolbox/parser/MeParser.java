/*
 * Handles the personal settings packet by reading the data field named by the stanza as a map,
 * attaching it to the packet and saving its url entry to AppPreferences. Returning true skips the
 * base store path, so nothing goes to the database.
 */
package com.landelin.service.ws.toolbox.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.Stanza;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 我解析器
 * 
 */
public class MeParser extends PacketParser {

	private static final String TAG = "MeParser";

	
	@Override
	protected boolean onPreParse(Packet packet, JsonObject packetObj) {
		
		//处理个人配置，更新个人配置的内容，快速返回
		Stanza stanza = Stanza.of(packet.getStanza());
		JsonObject dataJson = packetObj.getAsJsonObject(stanza.getDeserializeField());
	    Serializable data = GsonHelper.getGsonInstance().fromJson(dataJson, HashMap.class);
		packet.setData(data);
		// A missing url passes null, and a url that is not a JSON string fails the String cast.
		HashMap<String,Object> map = (HashMap<String, Object>) data;
		AppPreferences.getInstance().setBeFamous((String)map.get("url")); //设置成为名医的网址
		
		return true;

	}
	
}

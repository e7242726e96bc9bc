package com.garronor.privatedoctor.push;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushUtils {

    /**
     * Huawei delivers custom content as an array of one-pair objects, e.g.
     * [{"p":"3"},{"pushId":"12"}]; this flattens it into one map of strings.
     */
    public static Map<String, String> parse(JSONArray array) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, item.getString(key));
            }
        }
        return map;
    }

    /** Huawei and its Honor brand ship the HMS push service. */
    public static boolean isHuaweiPhone() {
        String maker = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(maker) || "HONOR".equalsIgnoreCase(maker);
    }
}

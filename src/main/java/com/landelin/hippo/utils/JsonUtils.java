package com.landelin.hippo.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads of JSON members that give null (or the empty value) for a missing member or object
 * instead of throwing.
 */
public class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject getJSONObject(JSONObject json, String name) {
        return json == null ? null : json.optJSONObject(name);
    }

    public static JSONArray getJSONArray(JSONObject json, String name) {
        return json == null ? null : json.optJSONArray(name);
    }

    /**
     * "" when missing or null.
     */
    public static String getString(JSONObject json, String name) {
        return json == null || json.isNull(name) ? "" : json.optString(name);
    }

    /**
     * 0 when missing or not a number.
     */
    public static int getInt(JSONObject json, String name) {
        return json == null ? 0 : json.optInt(name);
    }
}

/*
 * Reads long values, falling back to a caller-supplied default instead of throwing.
 */
package com.garronor.privatedoctor.push;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static long getLong(JSONObject json, String key, long orElse) {
        // A null object, a missing key or a value that cannot be read as a long all give orElse.
        if (json != null && json.has(key)) {
            try {
                return json.getLong(key);
            } catch (JSONException e) {
                return orElse;
            }
        }
        return orElse;
    }

    public static long toLong(String value, long orElse) {
        // Null, "" or unparseable text such as "12a" all give orElse.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return orElse;
            }
        }
        return orElse;
    }
}

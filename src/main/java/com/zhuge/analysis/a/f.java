/*
 * Static helpers for reporting: the default time zone's raw offset, timestamp formatting, an MD5
 * hex digest of a string, and a copy of a JSON object with each top-level key prefixed by an
 * underscore.
 */
package com.zhuge.analysis.a;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f {

    public static int a() {
        // Raw offset in milliseconds, without any daylight-saving adjustment.
        return TimeZone.getDefault().getRawOffset();
    }

    public static String a(long time) {
        // A new formatter is built on every call and uses the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return simpleDateFormat.format(new Date(time));
    }

    public static String a(String text) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Each of the 16 digest bytes becomes two lowercase hex digits, and bytes under 0x10 get a
        // leading zero. So byte 0x0A gives "0a", and the result is always 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }


    public static JSONObject a(JSONObject source) {
        if (null == source) return null;

        JSONArray names = null;
        try {
            names = source.names();
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("com.zhuge.Utils", e.toString());
        }

        // A key list that is null gives an empty object, and {"id": 1} gives {"_id": 1}.
        int length = names != null ? names.length() : 0;
        try {
            JSONObject newJson = new JSONObject();
            for (int i = 0; i < length; i++) {
                String key = names.optString(i);
                Object value = source.opt(key);
                StringBuilder prefixedKey = new StringBuilder(key);
                prefixedKey.insert(0, '_');
                newJson.put(prefixedKey.toString(), value);
            }
            return newJson;
        } catch (JSONException e) {
            Log.e("com.zhuge.Utils", e.toString());
        }

        return null;
    }
}

package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Zhuge analytics SDK (not served): an analytics service is not rebuilt; nothing
 * is collected, so there is nothing to flush.
 */
public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void flush(Context context) {
        // nothing is queued
    }

    public void track(Context context, String eventName, JSONObject properties) {
        // events are not sent anywhere
    }

    public void identify(Context context, String userId, JSONObject properties) {
        // the user is not sent anywhere
    }
}

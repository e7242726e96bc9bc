/*
 * Counts WebSocket request successes and failures in volatile static fields mirrored to
 * XRPreferences keys 10 and 11, and keeps a first-connect flag under key 20. A field value of 0
 * means "load from preferences", so each getter lazily restores the persisted count and each
 * record method increments through its getter before writing back.
 */
package com.garronor.doctor.provider.utils;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;

public class WebSocketStateUtil {

    static volatile long REQ_SUCCESS = 0;

    static volatile long REQ_FAILED = 0;

    public static void recordRequestSuccess(){
        REQ_SUCCESS = getRequestSuccess() + 1;
        XRPreferences.put(10, REQ_SUCCESS);
    }

    public static long getRequestSuccess(){
        if(REQ_SUCCESS == 0){
            REQ_SUCCESS = XRPreferences.getLong(10, 0);
        }
        return REQ_SUCCESS;
    }

    public static long getRequestFailed(){
        if(REQ_FAILED == 0){
            REQ_FAILED = XRPreferences.getLong(11, 0);
        }
        return REQ_FAILED;
    }

    public static void recordRequestFailed(){
        REQ_FAILED = getRequestFailed() + 1;
        XRPreferences.put(11, REQ_FAILED);
    }

    public static float getRate(){
        // Failed divided by succeeded, read straight from the fields, e.g. 2 failed and 8
        // succeeded gives 0.25; with no successes it returns 1.
        return REQ_SUCCESS > 0 ? (REQ_FAILED * 1f)  / REQ_SUCCESS : 1;
    }

    public static boolean isFirstConnect() {
        // Defaults to true until setFirstConnect stores a value.
        return XRPreferences.getBoolean(20, true);
    }

    public static void setFirstConnect(boolean isFirst) {
        XRPreferences.put(20, isFirst);
    }
}

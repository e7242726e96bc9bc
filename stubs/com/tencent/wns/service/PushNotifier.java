package com.tencent.wns.service;

import android.util.Log;

import com.tencent.wns.client.data.PushData;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * No push receiver is registered with the stand-in; pushes are logged.
 */
public class PushNotifier {

    public static void dispatch(PushData[] pushes) {
        Log.i("PushNotifier", "pushes: " + (pushes == null ? 0 : pushes.length));
    }
}

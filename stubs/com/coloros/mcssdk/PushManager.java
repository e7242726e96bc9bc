// Stand-in for the OPPO push SDK (not served): no OPPO push service on this machine, so push is
// not supported and registering answers with an error code.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private PushCallback mCallback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        mCallback = callback;
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }

    public void unRegister() {
        if (mCallback != null) {
            mCallback.onUnRegister(0);
        }
    }

    public void pausePush() {
    }

    public void resumePush() {
    }
}

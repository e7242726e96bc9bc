package com.tencent.wns.service;

import android.os.RemoteException;
import android.util.Log;

import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * The service side of the WNS process: hands results to the remote callbacks.
 */
public class WnsBinder {

    public static void sendResult(RemoteData.Result result, int wnsCode, int bizCode, String errMsg,
                                  RemoteCallback callback) {
        if (callback == null) {
            return;
        }
        result.setWnsCode(wnsCode);
        result.setBizCode(bizCode);
        result.setErrMsg(errMsg);
        try {
            callback.onResult(result.toBundle());
        } catch (RemoteException e) {
            Log.w("WnsBinder", e);
        }
    }

    public void saveState() {
        // the stand-in keeps no state across starts
    }
}

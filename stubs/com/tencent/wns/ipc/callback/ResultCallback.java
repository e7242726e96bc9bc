package com.tencent.wns.ipc.callback;

import com.tencent.wns.ipc.data.IpcResult;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * Carries the result object the reply is written into.
 */
public abstract class ResultCallback {

    private final IpcResult result;

    public ResultCallback(IpcResult result) {
        this.result = result;
    }

    public IpcResult getResult() {
        return result;
    }

    public abstract void onResult(IpcResult reply);
}

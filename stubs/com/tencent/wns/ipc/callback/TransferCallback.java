package com.tencent.wns.ipc.callback;

import com.tencent.wns.ipc.data.TransferArgs;
import com.tencent.wns.ipc.data.TransferResult;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public interface TransferCallback {

    void onTransferFinished(TransferArgs request, TransferResult reply);
}

package com.tencent.wns.ipc;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public interface RemoteCallback {

    void onResult(Bundle result) throws RemoteException;
}

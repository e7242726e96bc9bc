package com.tencent.wns.client.inte;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public interface InternalWnsService extends WnsService {

    int sendRequest(String uid, String cmd, int timeoutMs, byte[] buff, byte[] extBuff,
                    IWnsCallback.WnsTransferCallback callback);
}

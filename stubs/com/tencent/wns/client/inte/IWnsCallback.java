package com.tencent.wns.client.inte;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public interface IWnsCallback {

    interface WnsTransferCallback {
        void onTransferFinished(IWnsResult.IWnsTransferResult result);
    }

    interface WnsBindCallback {
        void onBindFinished(IWnsResult.IWnsResultBase result);
    }

    interface WnsUnbindCallback {
        void onUnbindFinished(IWnsResult.IWnsResultBase result);
    }

    interface WnsRegPushCallback {
        void onRegPushFinished(IWnsResult.IWnsResultBase result);
    }
}

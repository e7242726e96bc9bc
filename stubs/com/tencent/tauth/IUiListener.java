package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (not served): a share service is not rebuilt; QQ is never reached here, so sharing ends in onError.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (not served): a share service is not rebuilt; a share goes to the installed QQ app (see Tencent).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

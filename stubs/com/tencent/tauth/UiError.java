package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (not served): a share service is not rebuilt; a share goes to the installed QQ app (see Tencent).
 */
public class UiError {

    public int errorCode;

    public String errorMessage;

    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

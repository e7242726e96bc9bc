/*
 * Pairs a numeric error code with a message; PRICE_CHANGED is the only constant.
 */
package com.landelin.zy.http;

public enum ZYApiErrors {
    PRICE_CHANGED(8209, "价格有变");

    public int code;
    public String message;

    ZYApiErrors(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

package com.landelin.zy.http;

import com.google.gson.annotations.SerializedName;

/**
 * A response that carries a data payload beside the base fields.
 */
public class ZYCommonResponse<T> extends ZYResponse {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}

/*
 * Adds a generic payload, read by Gson from the JSON field data, to the base server response. Gson
 * fills it with its concrete type only when given the full parameterized type.
 */
package com.landelin.wrapper.http.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 服务器通用返回信息, 带业务数据 data.
 */
public class XRCommonResponse<T> extends XRResponse {

    @SerializedName("data")
    @Expose
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "XRCommonResponse{" + super.toString() + ", data=" + data + '}';
    }
}

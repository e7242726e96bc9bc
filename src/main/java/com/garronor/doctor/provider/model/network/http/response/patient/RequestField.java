/*
 * One key/value pair of a patient's request. Gson reads both strings from the JSON keys "key" and
 * "value", and either field stays null when its key is absent.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 患者请求中的一项
 */
public class RequestField implements Serializable {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

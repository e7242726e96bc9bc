/*
 * Gson model of a JSON object with the string fields "key" and "value". It is Serializable, so it
 * can be put into an Intent or a Bundle.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One frequency of taking a drug: its label and its code.
 */
public class TakeTime implements Serializable {
    /**
     * Gson leaves a field at null when its name is missing from the JSON, so either getter can
     * return null.
     */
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

/*
 * Gson model of a name and value pair shown on a drug detail. It is Serializable, so it can be
 * passed between screens.
 */
package com.landelin.yifeng.work.provider.po;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One property of a drug detail, e.g. its maker or its storage.
 */
public class YFProperties implements Serializable {
    /**
     * Both fields are null when the JSON lacks them, so a caller that displays them must allow for
     * an empty name or value.
     */
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

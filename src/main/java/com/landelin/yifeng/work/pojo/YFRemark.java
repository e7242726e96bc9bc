/*
 * Gson model of a remark with a long id, its text, a use count and created and updated times. It
 * is Serializable, so it can be passed between screens.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A remark the doctor can add to a recommended drug; used counts how often it was picked.
 */
public class YFRemark implements Serializable {
    /**
     * The id is a long and is 0 when the JSON omits it.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("remark")
    private String remark;
    /**
     * This is a plain counter from the JSON; nothing here increments it.
     */
    @Expose
    @SerializedName("used")
    private long used;
    /**
     * The created and updated values are longs, and both default to 0 when they are missing from
     * the JSON.
     */
    @Expose
    @SerializedName("created")
    private long created;
    @Expose
    @SerializedName("updated")
    private long updated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}

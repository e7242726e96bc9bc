/*
 * Holds a survey's id and title and a clone count, as Gson maps them by key.
 */
package com.garronor.doctor.provider.model.network.http.response.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 调查表
 */
public class Survey implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Primitive int, so a survey whose JSON has no clonedCount reads as 0; a missing id likewise
     * reads as 0.
     */
    @Expose
    @SerializedName("clonedCount")
    private int clonedCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getClonedCount() {
        return clonedCount;
    }

    public void setClonedCount(int clonedCount) {
        this.clonedCount = clonedCount;
    }
}

/*
 * Holds the id and title of a document linked from a schedule, as Gson maps them by key.
 */
package com.garronor.doctor.provider.model.network.http.response.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 日程关联的患教资料
 */
public class Document implements Serializable {

    /**
     * A missing id reads as 0, since the field is a primitive long.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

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
}

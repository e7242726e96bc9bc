/*
 * One entry with title, description, picUrl and link strings, each mapped by Gson to the JSON key
 * of the same name. It has plain getters and setters and no checks on the values.
 */
package com.garronor.doctor.provider.model.view.medical;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 医学中心的一项
 */
public class MedicalItem implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * picUrl and link are plain strings; nothing here checks that they are non-null or hold a
     * well-formed address.
     */
    @Expose
    @SerializedName("picUrl")
    private String picUrl;

    @Expose
    @SerializedName("link")
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

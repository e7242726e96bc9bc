/*
 * A text-and-graphic message holding four strings: title, summary, image and url. Gson maps each
 * to the JSON key of the same name, and a field is null when its key is absent.
 */
package com.garronor.doctor.provider.model.view.common.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 公众号图文消息
 */
public class MessageTextGraphic implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * These are the same four fields MessageArticle holds; this type lacks its from and imageRes.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

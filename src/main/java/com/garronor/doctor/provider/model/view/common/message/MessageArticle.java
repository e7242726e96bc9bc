/*
 * An article message with title, summary, image, url and from strings plus an int imageRes. It has
 * the same four string fields as MessageTextGraphic and adds from and imageRes. Gson fills each
 * field from its JSON key.
 */
package com.garronor.doctor.provider.model.view.common.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 图文(文章)消息
 */
public class MessageArticle implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("from")
    private String from;

    /**
     * Unlike the string fields, this int can't be null: it reads 0 when "imageRes" is missing from
     * the JSON.
     */
    @Expose
    @SerializedName("imageRes")
    private int imageRes;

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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}

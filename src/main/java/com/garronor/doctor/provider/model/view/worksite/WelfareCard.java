/*
 * A welfare card of seven strings: name, subname, description, image, thumbnail, abbr and url.
 * Gson reads each from the JSON key of the same name. The WelfareCard in the welfare package
 * extends this class without adding anything, so both parse the same JSON.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 福利卡
 */
public class WelfareCard implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("subname")
    private String subname;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * image and thumbnail are separate keys. Nothing here derives one from the other, so either
     * can be null alone.
     */
    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * abbr is kept as given; nothing here computes it from name.
     */
    @Expose
    @SerializedName("abbr")
    private String abbr;

    @Expose
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

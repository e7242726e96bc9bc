/*
 * A practice entry of four strings: title, tip, pic and url. Gson maps each to the JSON key of the
 * same name, and a field is null when its key is absent.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 执业点
 */
public class Practice implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("tip")
    private String tip;

    @Expose
    @SerializedName("pic")
    private String pic;

    /**
     * A plain string; nothing here checks its form.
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

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Gson model of a banner object with the string fields "pic" and "url". It is Serializable, so it
 * can be passed between screens.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A banner: its picture and the page it opens.
 */
public class YFBanner implements Serializable {
    /**
     * Each field is null when the JSON lacks its name, and the getters return the value unchanged.
     */
    @Expose
    @SerializedName("pic")
    private String pic;
    @Expose
    @SerializedName("url")
    private String url;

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

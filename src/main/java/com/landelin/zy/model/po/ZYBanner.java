package com.landelin.zy.model.po;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner of a pharmacy: its picture and the page it opens.
 */
public class ZYBanner implements Serializable {

    @SerializedName("pic")
    private String pic;
    @SerializedName("url")
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}

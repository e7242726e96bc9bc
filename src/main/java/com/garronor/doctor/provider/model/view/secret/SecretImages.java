/*
 * An image entry holding a single picUrl string, filled by Gson from the JSON key "picUrl" and
 * null when that key is missing.
 */
package com.garronor.doctor.provider.model.view.secret;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 秘密中的图片
 */
public class SecretImages implements Serializable {

    @Expose
    @SerializedName("picUrl")
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

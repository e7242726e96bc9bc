/*
 * A certification state read by Gson: a numeric status, message and tip strings, an array of photo
 * strings and an optional hasInvitor flag, each with plain accessors.
 */
package com.garronor.doctor.provider.model.view.authverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 认证信息
 */
public class AuthCertifyInfo implements Serializable {

    /**
     * Primitive int, so it reads 0 when the JSON has no "status".
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("tip")
    private String tip;

    /**
     * The getter and setter hand over the array object itself, so writes to it show up here.
     */
    @Expose
    @SerializedName("photos")
    private String[] photos;

    /**
     * A boxed Boolean, so null (key absent) is distinct from false.
     */
    @Expose
    @SerializedName("hasInvitor")
    private Boolean hasInvitor;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String[] getPhotos() {
        return photos;
    }

    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    public Boolean getHasInvitor() {
        return hasInvitor;
    }

    public void setHasInvitor(Boolean hasInvitor) {
        this.hasInvitor = hasInvitor;
    }
}

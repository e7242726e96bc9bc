/*
 * A comment as Gson reads it: id, content, a created value, doctorCode, an optional replyTo, the
 * like flag with likeCount, and a mine flag. Each field has a plain getter and setter, and no rule
 * links one field to another.
 */
package com.garronor.doctor.provider.model.view.secret;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 秘密的评论
 */
public class SecretComment implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("created")
    private long created;

    @Expose
    @SerializedName("doctorCode")
    private int doctorCode;

    /**
     * The only boxed number here: null means the JSON had no "replyTo" key, while every primitive
     * field falls back to 0 or false.
     */
    @Expose
    @SerializedName("replyTo")
    private Integer replyTo;

    /**
     * setLike doesn't touch likeCount. A caller that toggles the like must change the count
     * itself: e.g. going from false to true with likeCount 4 reaches 5 only through
     * setLikeCount(5).
     */
    @Expose
    @SerializedName("like")
    private boolean like;

    @Expose
    @SerializedName("likeCount")
    private int likeCount;

    @Expose
    @SerializedName("mine")
    private boolean mine;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(int doctorCode) {
        this.doctorCode = doctorCode;
    }

    public Integer getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(Integer replyTo) {
        this.replyTo = replyTo;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}

/*
 * Holds a secret-feed comments response: two SecretComment lists under secretComments and
 * godComments, int totals under likeCount and commentCount, and a long under lastId. There are no
 * setters, so the values come from the payload; missing keys leave the lists null and the numbers
 * 0.
 */
package com.garronor.doctor.provider.dal.pojo.response.secret;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.secret.SecretComment;

import java.util.List;

/**
 * 秘密动态评论响应
 */
public class SecretCommentsResponse extends XRResponse{

    @SerializedName(value = "lastId")
    @Expose
    private long lastId;

    @SerializedName(value = "secretComments")
    @Expose
    private List<SecretComment> secretComments;


    /**
     * Stored under the JSON key godComments but read through getSecretGodComments and labelled
     * secretGodComments in toString; renaming one of the three does not change the others.
     */
    @SerializedName(value = "godComments")
    @Expose
    private List<SecretComment> godComments;

    @SerializedName(value = "likeCount")
    @Expose
    private int likeCount;

    @SerializedName(value = "commentCount")
    @Expose
    private int commentCount;

    public long getLastId() {
        return lastId;
    }

    public List<SecretComment> getSecretComments() {
        return secretComments;
    }
    public int getCommentCount() {
        return commentCount;
    }

    public List<SecretComment> getSecretGodComments() {
        return godComments;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Both lists are printed through their own toString, so every SecretComment in them is
     * rendered; a null list prints as null.
     */
    @Override
    public String toString() {
        return "SecretCommentsResponse{" +
                "lastId=" + lastId +
                ", secretComments=" + secretComments +
                ", secretGodComments=" + godComments +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                '}';
    }
}

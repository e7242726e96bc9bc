/*
 * Wraps the result of publishing a comment or a reply: a flag under isFirstComment and the new
 * SecretComment under secretComment. Neither field has a setter.
 */
package com.garronor.doctor.provider.dal.pojo.response.secret;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.secret.SecretComment;

/**
 * 发表秘密评论/回复评论
 */
public class SecretCommentPublishResponse extends XRResponse {

    /**
     * 是否是第一条评论
     */
    @SerializedName(value = "isFirstComment")
    @Expose
    private boolean isFirstComment;

    /**
     * 新发表的评论
     */
    @SerializedName(value = "secretComment")
    @Expose
    private SecretComment secretComment;

    /**
     * The comment is printed through its own toString, or as null when the payload had no
     * secretComment.
     */
    @Override
    public String toString() {
        return "SecretCommentPublishResponse{" +
                "isFirstComment=" + isFirstComment +
                ", secretComment=" + secretComment +
                '}';
    }

    /**
     * Returns false when the payload lacks isFirstComment, since Gson leaves an absent boolean at
     * its default; getSecretComment returns null in the same case.
     */
    public boolean isFirstComment() {
        return isFirstComment;
    }

    public SecretComment getSecretComment() {
        return secretComment;
    }
}

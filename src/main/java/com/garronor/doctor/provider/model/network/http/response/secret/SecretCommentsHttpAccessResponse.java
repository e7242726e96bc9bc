/*
 * Holds one page of replies under a topic: the ordinary comment list, a separate list of god
 * comments, a lastId marker, and like and comment counts. Values are stored as given, and nothing
 * here checks that the counts match the list sizes.
 */
package com.garronor.doctor.provider.model.network.http.response.secret;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.secret.SecretComment;

import java.util.List;

/**
 * 脉象小密，话题回复列表
 */
public class SecretCommentsHttpAccessResponse extends HttpAccessResponse{

    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long lastId;

    private List<SecretComment> secretComments;

    /**
     * Named godComments, but the accessors and toString use secretGodComments, so callers see only
     * the longer name.
     */
    private List<SecretComment> godComments;

    /**
     * The counts are plain ints set independently of the lists; for example, commentCount may be
     * 50 while secretComments holds 20 entries.
     */
    private int likeCount;

    private int commentCount;

    @Override
    public String toString() {
        return "SecretCommentsHttpAccessResponse{" +
                "lastId=" + lastId +
                ", secretComments=" + secretComments +
                ", secretGodComments=" + godComments +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                '}';
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public List<SecretComment> getSecretComments() {
        return secretComments;
    }

    public void setSecretComments(List<SecretComment> secretComments) {
        this.secretComments = secretComments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<SecretComment> getSecretGodComments() {
        return godComments;
    }

    public void setSecretGodComments(List<SecretComment> secretGodComments) {
        this.godComments = secretGodComments;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}

/*
 * Serializable data holder for one secret topic notice: the topic's id, content, flags, province,
 * url, images and counts, plus unread counters for likes, replies, comment likes and new
 * participants. It has no logic beyond getters, setters and toString. SecretTopic's notice
 * constructor copies the id, content, three flags, province, comment count and created from it,
 * but not url, images, updated or the unread counters.
 */
package com.garronor.doctor.provider.model.view.secret;

import java.io.Serializable;

public class SecretNotice implements Serializable {

    /**
     * Topic id; SecretTopic copies it, and SecretTopic.isPicked compares topics by this value.
     */
    private long id;
    private String content;
    private boolean isHot;
    private boolean isMine;
    private boolean isFriend;
    private String province;
    private String url;
    /**
     * Total comments; the notice constructor of SecretTopic copies this into its commentCount.
     */
    private long commentCount;
    /**
     * created and updated are kept as plain long values, with no unit or conversion applied here.
     */
    private long created;
    /**
     * Images are held as one string, which SecretTopic's notice constructor does not copy.
     */
    private String images;

    private long unreadComments;// 未读消息总数
    private long updated;// 更新时间

    private long unreadLikes;// 楼主新增未读点赞
    private long unreadReplyComments;// 楼主新增未读回复
    private long unreadCommentLikes;// 评论新增未读点赞
    private long unreadParticipationCount;//新增参与人数

    @Override
    public String toString() {
        // Lists every field, with the string fields quoted and images last.
        return "SecretNotice{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", isHot=" + isHot +
                ", isMine=" + isMine +
                ", isFriend=" + isFriend +
                ", province='" + province + '\'' +
                ", url='" + url + '\'' +
                ", commentCount=" + commentCount +
                ", created=" + created +
                ", unreadComments=" + unreadComments +
                ", updated=" + updated +
                ", unreadReplyComments=" + unreadReplyComments +
                ", unreadLikes=" + unreadLikes +
                ", unreadCommentLikes=" + unreadCommentLikes +
                ", unreadParticipationCount=" + unreadParticipationCount +
                ", images='" + images + '\'' +
                '}';
    }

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

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
    
    /**
     * Getters return stored values unchanged, so counters never set read as 0 and strings as null.
     */
    public long getUnreadComments() {
		return unreadComments;
	}

	public void setUnreadComments(long unreadComments) {
		this.unreadComments = unreadComments;
	}

	public long getUpdated() {
		return updated;
	}

	public void setUpdated(long updated) {
		this.updated = updated;
	}
	
	

	public long getUnreadLikes() {
		return unreadLikes;
	}

	public void setUnreadLikes(long unreadLikes) {
		this.unreadLikes = unreadLikes;
	}

	public long getUnreadReplyComments() {
		return unreadReplyComments;
	}

	public void setUnreadReplyComments(long unreadReplyComments) {
		this.unreadReplyComments = unreadReplyComments;
	}

	public long getUnreadCommentLikes() {
		return unreadCommentLikes;
	}

	public void setUnreadCommentLikes(long unreadCommentLikes) {
		this.unreadCommentLikes = unreadCommentLikes;
	}
	
	

	/**
	 * Same effect as setHot above; each of the three flags has two setter names that write one
	 * field.
	 */
	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
	}

	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public long getUnreadParticipationCount() {
		return unreadParticipationCount;
	}

	public void setUnreadParticipationCount(long unreadParticipationCount) {
		this.unreadParticipationCount = unreadParticipationCount;
	}
	
	

}

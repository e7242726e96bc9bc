/*
 * View model for one secret topic, built empty or from a SecretNotice or a SecretMessage, and
 * marked with type 0 in BaseSecretTopic. Most fields are boxed, so an unset value is null, and
 * most getters turn null into false, 0 or an empty string; province, url, images and imageInfos
 * are returned as stored. isPicked treats two SecretTopic objects as the same topic when their ids
 * match.
 */
package com.garronor.doctor.provider.model.view.secret;

import com.garronor.doctor.provider.dal.pojo.SecretMessage;
import com.garronor.doctor.provider.model.common.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SecretTopic extends BaseSecretTopic implements Serializable {

    private long id;// 消息id
    private String content;// 内容
    private ArrayList<ImageInfo> imageInfos;//图片消息集合

    private String images;//图片消息字符串

    private Boolean isHot;// 是否热门话题
    private Boolean isTop;// 是否置顶
    private Boolean isMine;// 是否是自己
    private Boolean isFriend;// 是否好友
    private String province;// 省份
    private Long commentCount;// 评论总数
    private Long likeCount;//点赞数
    private Boolean isLike;//是否点赞
    private String url;// 话题url
    private Long created;// 创建时间

    public SecretTopic() {
        // Both copy constructors call this() first, so every SecretTopic carries type 0.
        setType(0);
    }
    
    public SecretTopic(SecretNotice secretNotice) {
        this();
        // The notice path copies no url, images, like count, like flag or top flag, so those
        // fields stay null.
        setId(secretNotice.getId());
        setContent(secretNotice.getContent());
        setHot(secretNotice.isHot());
        setMine(secretNotice.isMine());
        setFriend(secretNotice.isFriend());
        setProvince(secretNotice.getProvince());
        setCommentCount(secretNotice.getCommentCount());
        setCreated(secretNotice.getCreated());
    }

    public SecretTopic(SecretMessage secretMessage) {
        this();
        // The message path reads its id from getSecretId and also copies the url, which the notice
        // path leaves null.
        setId(secretMessage.getSecretId());
        setContent(secretMessage.getContent());
        setHot(secretMessage.getIsHot());
        setMine(secretMessage.getIsMine());
        setFriend(secretMessage.getIsFriend());
        setProvince(secretMessage.getProvince());
        setCreated(secretMessage.getCreated());
        setUrl(secretMessage.getMessgaeUrl());
        setCommentCount(secretMessage.getCommentCount());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        // Null content reads as an empty string, so callers never get null here.
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public ArrayList<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(ArrayList<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public boolean isHot() {
        return isHot == null ? false :isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * Returns a boxed Boolean, unlike isHot, isMine and isFriend, which return primitives; a null
     * field still reads as false.
     */
    public Boolean isTop() {
        return isTop == null ? false :isTop;
    }

    public void setTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isMine() {
        return isMine == null ? false :isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public boolean isFriend() {
        return isFriend == null ? false :isFriend;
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

    public long getCommentCount() {
        return commentCount == null ? 0 :commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }
    
    public Long getLikeCount() {
		// A null count reads as 0, returned through a boxed Long.
		return likeCount == null ? 0 : likeCount;
	}

	public void setLikeCount(Long likeCount) {
		this.likeCount = likeCount;
	}

	public Boolean isLike() {
		return isLike == null ? false : isLike;
	}

	public void setLike(Boolean isLike) {
		this.isLike = isLike;
	}

	public long getCreated() {
        return created == null ? 0 :created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

	@Override
	public boolean isPicked(BaseSecretTopic baseSecretTopic) {
		// Only ids are compared; for example, two topics with id 42 match even if their content
		// differs, and any other BaseSecretTopic type falls back to the parent's rule.
		if(baseSecretTopic instanceof SecretTopic)
			return id == ((SecretTopic) baseSecretTopic).getId();
		return super.isPicked(baseSecretTopic);
	}

	@Override
	public String toString() {
		// Prints the raw fields, so unset values show as null rather than the getters' defaults,
		// and imageInfos is left out.
		return "SecretTopic{" +
				"id=" + id +
				", content='" + content + '\'' +
				", images=" + images +
				", isHot=" + isHot +
				", isTop=" + isTop +
				", isMine=" + isMine +
				", isFriend=" + isFriend +
				", province='" + province + '\'' +
				", commentCount=" + commentCount +
				", likeCount=" + likeCount +
				", isLike=" + isLike +
				", url='" + url + '\'' +
				", created=" + created +
				'}';
	}


}

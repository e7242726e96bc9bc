/*
 * Stores one secret message as a row in the secret_message table, separate from its server id,
 * which is kept in secretId. The constructor that takes a SecretNotice copies the content, the
 * images JSON, the id, the flags, the province, the creation time and the comment count. It leaves
 * messageType, messgaeUrl, likeCount and replyCount null. The images column holds JSON text, and
 * getContentImageUrl parses it with Gson into a list of SecretImages to get the first picture URL.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.model.view.secret.SecretImages;
import com.garronor.doctor.provider.model.view.secret.SecretNotice;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 医密作为数据库实体
 */
@DatabaseTable(tableName = SecretMessage.TABLE_NAME)
public class SecretMessage implements Serializable {

    public static final String TABLE_NAME = "secret_message";

    public static final String FIELD_ID = "id";

    /**
     * The database generates and indexes this key, so it is null until the row is inserted.
     */
    @DatabaseField(generatedId = true,index =true,columnName = FIELD_ID)
    private Long id;

    @DatabaseField
    private Integer messageType;

    @DatabaseField
    private String content;
//    图片消息的话，这个字段是空的，需要取images中的第一个
//    图文消息没有图片则为空

    @DatabaseField
    private String messgaeUrl;
    // 图文消息的url

    @DatabaseField
    private Long likeCount;

    @DatabaseField
    private Long replyCount;

    /**
     * Raw JSON text of the image list. No getter returns it directly; it is read through
     * getContentImageUrl.
     */
    @DatabaseField
    private String images;

    /**
     * The notice's own id is kept here, apart from the database key.
     */
    @DatabaseField
    private Long secretId;

    @DatabaseField
    private Boolean isHot;


    @DatabaseField
    private Boolean isMine;


    @DatabaseField
    private Boolean isFriend;


    @DatabaseField
    private String province;


    @DatabaseField
    private Long created;

    @DatabaseField
    private Long commentCount;

    @Override
    public String toString() {
        // The entry labelled contentImageUrl prints the raw images JSON, not the parsed URL.
        return "SecretMessage{" +
                "id=" + id +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", messgaeUrl='" + messgaeUrl + '\'' +
                ", likeCount=" + likeCount +
                ", replyCount=" + replyCount +
                ", contentImageUrl='" + images + '\'' +
                ", secretId=" + secretId +
                ", isHot=" + isHot +
                ", isMine=" + isMine +
                ", isFriend=" + isFriend +
                ", province='" + province + '\'' +
                ", created=" + created +
                '}';
    }

    public SecretMessage(){

    }

    /**
     * The notice must be non-null, since each of its getters is called directly.
     */
    public SecretMessage(SecretNotice notice){
        this.content = notice.getContent();
        this.images = notice.getImages();
        // The notice id goes into secretId, not into the database key id.
        this.secretId = notice.getId();
        this.isHot = notice.isHot();
        this.isMine = notice.isMine();
        this.isFriend = notice.isFriend();
        this.province = notice.getProvince();
        this.created = notice.getCreated();
        this.commentCount = notice.getCommentCount();
    }

    /**
     * getter and setter.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessgaeUrl() {
        return messgaeUrl;
    }

    public void setMessgaeUrl(String messgaeUrl) {
        this.messgaeUrl = messgaeUrl;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public Long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Long replyCount) {
        this.replyCount = replyCount;
    }

    public String getContentImageUrl() {
        // A null or empty images string returns "" without parsing.
        if (images != null && images.length() > 0) {
            Gson gson = GsonHelper.getGsonInstance();
            // The anonymous TypeToken subclass keeps the generic List<SecretImages> type so that
            // Gson can build the right element class.
            Type typeOfT = new TypeToken<List<SecretImages>>() {
            }.getType();
            // The JSON is parsed again on every call, and Gson throws a JsonSyntaxException if the
            // text is not valid JSON.
            List<SecretImages> imagess = gson.fromJson(images, typeOfT);
            // An empty parsed list gives "". For an array of two images, the first entry's
            // getPicUrl() is returned.
            return ValueUtils.isEmpty(imagess)? "":imagess.get(0).getPicUrl();
        }
        else
            return "";
    }

    /**
     * Expects the JSON array text that getContentImageUrl parses.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public Long getSecretId() {
        return secretId;
    }

    public void setSecretId(Long secretId) {
        this.secretId = secretId;
    }

    /**
     * The Boolean flags can be null on objects built with the no-arg constructor or loaded with
     * empty columns.
     */
    public Boolean getIsHot() {
        return isHot;
    }

    public void setIsHot(Boolean isHot) {
        this.isHot = isHot;
    }

    public Boolean getIsMine() {
        return isMine;
    }

    public void setIsMine(Boolean isMine) {
        this.isMine = isMine;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(Boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Long commentCount) {
        this.commentCount = commentCount;
    }
}

/*
 * Defines the shared chat-message model that ORMLite maps to the columns named in
 * BaseMessageFields and that Gson reads and writes through its @Expose fields. Fields are boxed so
 * a missing value stays null in storage, and most numeric getters turn null into a fixed default:
 * 0, -1, DEFAULT_DELIVER_ID or a status constant. Subclasses pick the table, add their own columns
 * and copy through the BaseMessage copy constructor. Equality and hashing rest on guid only.
 */
package com.garronor.doctor.provider.dal.pojo.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.interfaces.Previewable;

import java.io.Serializable;

/**
 * 聊天消息基类
 */
public class BaseMessage implements BaseMessageFields, MessageStatus, Previewable, Serializable {

    /**
     * Returned by getDeliverId when no server id is set; as Long.MAX_VALUE it is larger than any
     * real deliver id.
     */
    public static final Long DEFAULT_DELIVER_ID = Long.MAX_VALUE;

    /**
     * ID
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true, index = true)
    protected Long id;

    /**
     * 服务端投递ID
     */
    @Expose(serialize = false)
    @DatabaseField(columnName = FIELD_DELIVER_ID)
    protected Long deliverId;

    @Expose
    @DatabaseField(columnName = FIELD_FROM)
    protected Long from;

    @Expose
    @DatabaseField(columnName = FIELD_TO)
    protected Long to;

    /**
     * Gson reads and writes this field under the JSON key "typ", while the column stays "type".
     */
    @Expose
    @DatabaseField(columnName = FIELD_TYPE)
    @SerializedName("typ")
    protected Integer type;

    /**
     * 消息内容
     */
    @Expose
    @DatabaseField(columnName = FIELD_CONTENT)
    protected String content;

    /**
     * 客户端tag
     */
    @Expose
    @DatabaseField(columnName = FIELD_GUID, unique = true)
    protected String guid;

    /**
     * 生成时间
     */
    @Expose
    @DatabaseField(columnName = FIELD_CREATED)
    protected Long created;

    /**
     * 是否已删除
     */
    @DatabaseField(columnName = FIELD_DELETE, defaultValue = "0")
    protected Boolean deleted = false;

    /**
     * 隶属于哪个用户
     */
    @DatabaseField(columnName = FIELD_DOCTOR_ID)
    protected Long doctorId;

    /**
     * 发送状态
     */
    @DatabaseField(columnName = FIELD_SEND_STATUS, defaultValue = "0")
    protected Integer sendStatus = SendStatus.SUCCESS;

    /**
     * 消息状态
     */
    @DatabaseField(columnName = FIELD_MESSAGE_STATUS, defaultValue = "0")
    protected Integer status;

    /**
     * 额外信息
     */
    @Expose
    @DatabaseField(columnName = FIELD_MESSAGE_EXTRA)
    protected String extra;

    //----------------------------------------

    public BaseMessage() {
        super();
    }

    /**
     * Copies every field, including doctorId, status and extra, by reference; the values are boxed
     * numbers and strings, which are immutable, so the two objects share nothing mutable.
     */
    public BaseMessage(BaseMessage message) {
        this.id = message.id;
        this.deliverId = message.deliverId;
        this.from = message.from;
        this.to = message.to;
        this.type = message.type;
        this.content = message.content;
        this.guid = message.guid;
        this.created = message.created;
        this.deleted = message.deleted;
        this.doctorId = message.doctorId;
        this.sendStatus = message.sendStatus;
        this.status=message.status;
        this.extra = message.extra;
    }

    //----------------------------------------

    /**
     * 消息在本地的id
     *
     * @return
     */
    public long getId() {
        // Returns 0 while id is null, for example before ORMLite has inserted the row and filled
        // the generated id.
        return null == id ? 0 : id;
    }

    /**
     * Set message id.
     *
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     *
     * @return server delivered id, return DEFAULT_DELIVER_ID if null.
     */
    public long getDeliverId() {
        // With deliverId null this returns Long.MAX_VALUE; getRealDeliverId returns the raw null
        // to tell that case apart.
        return null==deliverId ? DEFAULT_DELIVER_ID : deliverId;
    }

    public Long getRealDeliverId(){
        return deliverId;
    }

    /**
     * Set message server-side id.
     *
     * @param deliverId
     */
    public void setDeliverId(long deliverId) {
        this.deliverId = deliverId;
    }

    /**
     * 发送者id
     *
     * @return 发送者id, return 0 if null.
     */
    public long getFrom() {
        return null == from ? 0L : from;
    }

    public void setFrom(long from) {
        this.from = from;
    }


    /**
     * 接收者id
     *
     * @return 接收者id, return 0 if null.
     */
    public Long getTo() {
        // Returns a boxed Long, unlike getFrom, but it is still never null because a missing value
        // becomes 0.
        return null == to ? 0L : to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    /**
     * 消息类型
     * @see Type
     *
     * @return 消息类型, return 0 if null.
     */
    public int getType() {
        return null == type ? 0 : type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 消息内容
     *
     * @return 消息内容
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 客户端tag
     *
     * @return
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * 消息时间
     *
     * @return 消息时间，return -1 if created is null.
     */
    public long getCreated() {
        return null == created ? -1L : created;
    }

    /**
     * @param defaultVaule if created is null, return defaultValue.
     * @return
     */
    public long getCreated(long defaultVaule) {
        // Lets the caller choose the fallback; getCreated() is the same call with -1.
        return null == created ? defaultVaule : created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public Boolean isDeletedObj() {
        return deleted;
    }

    public boolean isDeleted() {
        // Treats a null flag as not deleted; isDeletedObj returns the raw Boolean for callers that
        // need to see null.
        return null == deleted ? false : deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public long getDoctorId() {
        return null == doctorId ? -1L : doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public int getSendStatus() {
        return null == sendStatus ? SendStatus.SUCCESS : sendStatus;
    }

    /**
     * Same result as getSendStatus: null maps to SendStatus.SUCCESS.
     */
    public int getSendStatusSafely() {
        return sendStatus == null ? SendStatus.SUCCESS : sendStatus;
    }


    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * A message counts as read once status reaches Status.READ (2); INITIAL (0), PUSH (1) and a
     * null status all count as unread. Subclasses with their own read column override this.
     */
    public boolean isRead() {
        return getStatus() >= Status.READ;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getStatus() {
        return null==status ? Status.INITIAL:status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取历史记录的索引ID， 采用消息的发送者或接收者ID
     *
     * @return
     */
    public long getRelatedId() {
        // Picks the other party: with login id 5, a message from 5 to 9 and one from 9 to 5 both
        // give 9.
        return ApplicationManager.getLoginId() == getFrom() ? getTo() : getFrom();
    }

    @Override
    public String getPathOrUrl() {
        // Only image messages expose content as a path or URL; every other type returns null.
        return (Type.IMAGE == getType()) ? content : null;
    }

    /**
     * Equality is by guid alone, and two messages both lacking a guid are never equal. hashCode is
     * overridden to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseMessage) {
            BaseMessage temp = (BaseMessage) o;
            return (guid != null) && guid.equals(temp.guid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Without a guid, the identity hash from Object is used.
        return guid != null ? guid.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        // Prints raw field values, so unset fields show as null rather than the getter defaults.
        return "BaseMessage{" +
                "id=" + id +
                ", deliverId=" + deliverId +
                ", from=" + from +
                ", to=" + to +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", guid='" + guid + '\'' +
                ", created=" + created +
                ", deleted=" + deleted +
                ", doctorId=" + doctorId +
                ", sendStatus=" + sendStatus +
                ", status=" + status +
                ", extra='" + extra + '\'' +
                '}';
    }
}

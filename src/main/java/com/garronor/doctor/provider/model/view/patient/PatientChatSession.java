/*
 * Stores one doctor-patient chat session as a row of the patient_chat_session table, keyed by
 * patient id, and serves it through IChatSession. Patient details arrive through the Patient
 * constructor or setPatient, message state arrives through the setters, and the copy constructor
 * duplicates another session. Several values are derived rather than read directly: the session
 * type from subscriber status and the isWechat flag, the sort key from the draft or last message
 * time, and the top flag from vipType. setCreated also keeps the top time no earlier than the last
 * message.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.IChatSession;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 医生与患者的会话.
 */
@DatabaseTable(tableName = "patient_chat_session")
public class PatientChatSession implements IChatSession {
    /**
     * Column names given to the DatabaseField annotations below. Several differ from the Java
     * field name, for instance isTop is stored as top and vipType as vip_type.
     */
    public static final String FIELD_LOCAL_UNREAD_COUNT = "local_unread_count";

    public static final String FIELD_MESSAGE_TYPE = "messageType";
    public static final String FIELD_IS_PHONE_CONSULT = "isPhoneConsult";

    public static final String FIELD_PATIENT_ID = "patientId";
    public static final String FIELD_CREATED = "created";
    public static final String FIELD_UN_READ_COUNT = "unReadCount";
    public static final String FIELD_DRAFT_CONTENT = "draft";
    public static final String FIELD_DRAFT_MESSAGE_UPDATE = "draftUpdated";
    public static final String FIELD_SENDER = "sender";
    public static final String FIELD_SEND_STATUS = "sendStatus";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_APPROVE = "subscriberStatus";
    public static final String FIELD_VIP_TYPE = "vip_type";
    public static final String FIELD_MEMBER_SHIP = "member_ship";
    public static final String FIELD_IS_TOP = "top";
    public static final String FIELD_TOP_UPDATED = "top_updated";

    /**
     * 临时会话请求常量
     */
    public static final long REQ_ID = 0;

    /**
     * ViewModel 相关
     */
    private CharSequence renderedContent;

    /**
     * Same name the DatabaseTable annotation uses.
     */
    public static final String TABLE_NAME = "patient_chat_session";
    public PatientChatSession() {
    }

    /**
     * Fills only the patient fields, and the message, draft and count fields keep their defaults.
     * vipType is assigned before isTop because showFlag reads it, and since isTop is still false
     * here, it ends up equal to showFlag().
     */
    public PatientChatSession(Patient patient){
        this.patientId = patient.getId();
        this.name = patient.getName();
        this.cname = patient.getCname();
        this.updated = patient.getUpdated();
        this.thumbnail = patient.getThumbnail();
        this.alias = patient.getAlias();
        this.isWechat = patient.isWeixin();
        this.subscriberStatus = (int) patient.getSubscribeStatus();
        this.vipType = patient.getVipType();
        this.isTop = isTop || showFlag();
        this.memberShip = patient.getMemberShip();
    }

    /**
     * Copies the patient, message, draft, count and top fields. sender and renderedContent are
     * left unset, so the copy shows raw content until it is rendered again.
     */
    public PatientChatSession(PatientChatSession session) {
        this.patientId = session.patientId;
        this.name = session.name;
        this.cname = session.cname;
        this.updated = session.updated;
        this.thumbnail = session.thumbnail;
        this.alias = session.alias;
        this.isWechat = session.isWechat;
        this.subscriberStatus = session.subscriberStatus;
        this.created = session.created;
        this.content = session.content;
        this.draft = session.draft;
        this.draftUpdated = session.draftUpdated;
        this.unReadCount = session.unReadCount;
        this.messageType = session.messageType;
        this.phoneConsultType = session.phoneConsultType;
        this.sendStatus = session.sendStatus;
        this.localUnReadCount = session.localUnReadCount;
        this.vipType = session.vipType;
        this.isTop = session.isTop;
        this.topUpdated = session.topUpdated;
        this.memberShip = session.memberShip;
    }

    /**
     * 患者id.
     */
    @DatabaseField(columnName = FIELD_PATIENT_ID, id = true)
    private long patientId;

    /**
     * 患者姓名.
     */
    @DatabaseField
    private String name;

    /**
     * 显示名称.
     */
    @DatabaseField
    private String cname;

    /**
     * 该患者信息的更新时间.
     */
    @DatabaseField(columnName = FIELD_UPDATED)
    private long updated;

    /**
     * Returned by both getAvatar and getThumbnail.
     */
    @DatabaseField
    private String thumbnail;

    /**
     * 备注.
     */
    @DatabaseField
    private String alias;

    /**
     * In getType this flag chooses between PATIENT_WECHAT and PATIENT_PHONE when the subscriber
     * status is neither 0 nor 9.
     */
    @DatabaseField
    private boolean isWechat;

    /**
     * Starts at -1, which matches neither special status in getType; the Patient constructor and
     * setPatient overwrite it.
     */
    @DatabaseField(columnName = FIELD_APPROVE)
    private long subscriberStatus = -1l;

    /**
     * 是否收费
     */
    @DatabaseField(columnName = FIELD_VIP_TYPE, defaultValue = "0")
    private int vipType = 0;

    /**
     * 是否置顶
     */
    @DatabaseField(columnName = FIELD_IS_TOP)
    private boolean isTop;

    /**
     * 置顶时间
     */
    @DatabaseField(columnName = FIELD_TOP_UPDATED)
    private long topUpdated;

    /**
     * 是否成为会员
     */
    @DatabaseField(columnName = FIELD_MEMBER_SHIP)
    private boolean memberShip;

    /**
     * 最后一条聊天记录创建时间.
     */
    @DatabaseField(columnName = FIELD_CREATED)
    private long created;

    /**
     * Last message text; getArticleContent parses it as JSON and getRenderedContent falls back to
     * it.
     */
    @DatabaseField
    private String content;

    /**
     * 草稿.
     */
    @DatabaseField(columnName = FIELD_DRAFT_CONTENT)
    private String draft;

    /**
     * 草稿保存时间.
     */
    @DatabaseField(columnName = FIELD_DRAFT_MESSAGE_UPDATE)
    private long draftUpdated;

    /**
     * 未读数量
     */
    @DatabaseField(columnName = FIELD_UN_READ_COUNT)
    private long unReadCount;

    @DatabaseField(columnName = FIELD_MESSAGE_TYPE)
    private int messageType;

    /**
     * Stored under the isPhoneConsult column, whose default is 0.
     */
    @DatabaseField(columnName = FIELD_IS_PHONE_CONSULT, defaultValue = "0")
    private boolean phoneConsultType;

    @DatabaseField(columnName = FIELD_SEND_STATUS)
    private int sendStatus;

    @DatabaseField(columnName = FIELD_SENDER)
    private String sender;

    /**
     * Kept apart from unReadCount: it is neither clamped nor changed by the increase and decrement
     * methods.
     */
    @DatabaseField(columnName = FIELD_LOCAL_UNREAD_COUNT)
    private int localUnReadCount;


    /**
     * 更新当前置顶的时间
     * 取置顶时间与最后一条消息时间中较大者
     */
    private void updateTopTime(){
        // Example: topUpdated 100 and created 250 give 250, and a later created of 200 leaves it
        // at 250, so this step never lowers it.
        topUpdated = Math.max(topUpdated, created);
    }

    //-----------------------
    //       访问器
    //-----------------------

    public long getPatientId() {
        return patientId;
    }

    /**
     * Copies the same fields as the Patient constructor, but isTop is or-ed with showFlag(), so a
     * session already on top stays there even when vipType is 0.
     */
    public void setPatient(Patient patient){
        this.patientId = patient.getId();
        this.name = patient.getName();
        this.cname = patient.getCname();
        this.updated = patient.getUpdated();
        this.thumbnail = patient.getThumbnail();
        this.alias = patient.getAlias();
        this.isWechat = patient.isWeixin();
        this.subscriberStatus = patient.getSubscribeStatus();
        this.vipType = patient.getVipType();
        this.isTop |= showFlag();
        this.memberShip = patient.getMemberShip();
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    @Override
    public String getAvatar() {
        return this.thumbnail;
    }

    /**
     * Status 0 gives PATIENT_REQ and 9 gives PATIENT_DEPT; any other value, including the default
     * -1, is split by isWechat.
     */
    @Override
    public Type getType() {
        Type type = null;

        if (this.subscriberStatus == 0L) {
            type = Type.PATIENT_REQ;
        } else if (this.subscriberStatus == 9L) {
            type = Type.PATIENT_DEPT;
        } else {
            type = this.isWechat ? Type.PATIENT_WECHAT : Type.PATIENT_PHONE;
        }

        return type;
    }

    @Override
    public boolean isNeedNotify() {
        return false;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean showReminder() {
        return false;
    }

    /**
     * True for any nonzero vipType, and it also drives isTop in setVipType and in the Patient
     * constructor.
     */
    @Override
    public boolean showFlag() {
        return vipType != 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public long getUpdated() {
        return updated;
    }

    /**
     * Sort key: a draft's time when there is a draft, else the last message's time.
     */
    public long getSeq() {
        // Example: a draft saved at 500 with the last message at 400 gives a key of 500, and an
        // empty draft gives 400.
        return ValueUtils.isEmpty(draft) ? created : draftUpdated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isWechat() {
        return isWechat;
    }

    public void setIsWechat(boolean isWechat) {
        this.isWechat = isWechat;
    }

    public long getSubscriberStatus() {
        return subscriberStatus;
    }

    public void setSubscriberStatus(long subscriberStatus) {
        this.subscriberStatus = subscriberStatus;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
        // Each new last-message time may push the top time forward.
        updateTopTime();
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getRemark() {
        return alias;
    }

    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public long getDate() {
        return created;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    @Override
    public long getDraftUpdated() {
        return draftUpdated;
    }

    public void setDraftUpdated(long draftUpdated) {
        this.draftUpdated = draftUpdated;
    }

    @Override
    public long getUnReadCount() {
        // Negative stored counts read as 0, though the field itself keeps the negative value.
        return unReadCount >= 0 ? unReadCount : 0;
    }

    public void setUnReadCount(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void increaseUnReadCount() {
        // Adds one with no upper bound.
        this.unReadCount++;
    }

    @Override
    public String getDisplayName() {
        // Falls back to name when cname is empty.
        return ValueUtils.isEmpty(cname) ? getName() : cname;
    }

    public void setDisplayName(String displayName) {
        // Writes cname, which getDisplayName prefers over name.
        this.cname = displayName;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isPhoneConsult() {
        return phoneConsultType;
    }

    public void setPhoneConsultType(boolean phoneConsultType) {
        this.phoneConsultType = phoneConsultType;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
        // Replaces isTop outright: a nonzero vipType puts the session on top and 0 takes it off,
        // discarding any earlier setTop value.
        isTop = showFlag();
    }

    public MessageArticle getArticleContent(){
        // Parses content as JSON into a MessageArticle with a new Gson on every call, and Gson
        // returns null for null content.
        Gson gson = new Gson();
        return gson.fromJson(getContent(), MessageArticle.class);
    }

    @Override
    public int getSendStatus() {
        return sendStatus;
    }

    @Override
    public CharSequence getRenderedContent() {
        // Uses the rendered text once it is set and the raw content before that; renderedContent
        // has no DatabaseField, so it is not stored.
        return renderedContent == null ? content : renderedContent;
    }

    @Override
    public void setRenderedContent(CharSequence renderedContent) {
        this.renderedContent = renderedContent;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void decrementUnReadCount() {
        // Stops at zero, so repeated calls never push the count negative.
        if (unReadCount > 0) {
            unReadCount--;
        }
    }

    @Override
    public int getLocalUnReadCount() {
        return localUnReadCount;
    }

    @Override
    public boolean showMemberShip() {
        return memberShip;
    }

    public void setMemberShip(boolean memberShip) {
        this.memberShip = memberShip;
    }

    public void setLocalUnReadCount(int localUnReadCount) {
        this.localUnReadCount = localUnReadCount;
    }

    @Override
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        // Manual top flag, which setVipType and setPatient may change later.
        isTop = top;
    }

    public long getTopUpdated() {
        return topUpdated;
    }

    public void setTopUpdated(long topUpdated) {
        // Sets the time directly, without the max against created that setCreated applies.
        this.topUpdated = topUpdated;
    }
}

/*
 * Persists one conversation between a department and a patient for the chat list, with ORMLite
 * columns for the last message, draft, unread counters, send status and pinning. It implements
 * IChatSession so that list code can read any session type the same way. A session is usually
 * filled from a DeptPatient through the constructor or setPatient, which copy identity and profile
 * fields and pin the session when the patient's vip type is nonzero. Message fields are then set
 * one at a time, and setCreated also moves topUpdated forward. The rendered content is cached only
 * in memory and is rebuilt on first use after the object is loaded or copied.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.IChatSession;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.landelin.hippo.utils.ValueUtils;

@DatabaseTable(tableName = DeptChatSession.TABLE_NAME)
public class DeptChatSession implements IChatSession {

    private static final String TAG = "DeptChatSession";

    public static final String TABLE_NAME = "depart_chat_session";

    public static final long REQ_ID = 0;

    /**
     * Field names
     */
    public static final String FIELD_PATIENT_ID = "patientId";

    public static final String FIELD_DEPART_ID = "departId";

    public static final String FIELD_UPDATED = "updated";

    public static final String FIELD_CREATED = "created";

    public static final String FIELD_APPROVE = "subscriberStatus";

    public static final String FIELD_DRAFT_CONTENT = "draft";

    public static final String FIELD_DRAFT_MESSAGE_UPDATE = "draftUpdated";

    public static final String FIELD_UN_READ_COUNT = "unReadCount";

    public static final String FIELD_MESSAGE_TYPE = "messageType";

    public static final String FIELD_IS_PHONE_CONSULT = "isPhoneConsult";

    public static final String FIELD_SEND_STATUS = "sendStatus";

    public static final String FIELD_SENDER = "sender";

    public static final String FIELD_LOCAL_UNREAD_COUNT = "local_unread_count";

    public static final String FIELD_VIP_TYPE = "vip_type";

    public static final String FIELD_TOP = "top";

    public static final String FIELD_TOP_UPDATED = "top_updated";

    public static final String FIELD_MEMBER_SHIP = "member_ship";

    /**
     * Starts at -1 so that a session never given a status is not read as a request, because
     * getType treats only 0 as a pending patient request.
     */
    @DatabaseField(columnName = FIELD_APPROVE)
    private long subscriberStatus = -1;

    /**
     * The column default and the Java initializer both use 0, the value for which showFlag is
     * false.
     */
    @DatabaseField(columnName = FIELD_VIP_TYPE, defaultValue = "0")
    private int vipType = 0;

    /**
     * Together with departId this forms a unique combination, so the table holds at most one
     * session for each pair of patient and department.
     */
    @DatabaseField(columnName = FIELD_PATIENT_ID, uniqueCombo = true)
    private Long patientId;

    @DatabaseField(columnName = FIELD_DEPART_ID, uniqueCombo = true)
    private Long departId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String cname;

    @DatabaseField(columnName = FIELD_UPDATED)
    private long updated;

    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private String alias;

    @DatabaseField
    private boolean isWechat;

    @DatabaseField(columnName = FIELD_CREATED)
    private long created;

    @DatabaseField
    private String content;

    @DatabaseField(columnName = FIELD_DRAFT_CONTENT)
    private String draft;

    @DatabaseField(columnName = FIELD_DRAFT_MESSAGE_UPDATE)
    private long draftUpdated;

    @DatabaseField(columnName = FIELD_UN_READ_COUNT)
    private long unReadCount;

    @DatabaseField(columnName = FIELD_MESSAGE_TYPE)
    private int messageType;

    /**
     * Stored in the isPhoneConsult column; isPhoneConsultType and isPhoneConsult both return it.
     */
    @DatabaseField(columnName = FIELD_IS_PHONE_CONSULT, defaultValue = "0")
    private boolean phoneConsultType;

    @DatabaseField(columnName = FIELD_SEND_STATUS)
    private int sendStatus;

    @DatabaseField(columnName = FIELD_SENDER)
    private String sender;

    @DatabaseField(columnName = FIELD_LOCAL_UNREAD_COUNT)
    private int localUnReadCount;

    @DatabaseField(columnName = FIELD_TOP)
    private boolean isTop;

    /**
     * Pinning timestamp; setCreated keeps it at least as large as created.
     */
    @DatabaseField(columnName = FIELD_TOP_UPDATED)
    private long topUpdated;

    @DatabaseField(columnName = FIELD_MEMBER_SHIP)
    private boolean memberShip;

    /**
     * <span style="color: #ff0000;">该字段不保存在数据库中</span>
     */
    private CharSequence renderedContent;

    public DeptChatSession() {

    }

    /**
     * Fills the core session fields directly. Send status, sender, local unread count, vip type,
     * pin state and membership keep their defaults, so vipType is 0 and the session starts
     * unpinned. The created value is assigned without going through setCreated, so topUpdated
     * stays at 0.
     */
    public DeptChatSession(long patientId, long departId,
                           String name, String cname, long updated,
                           String thumbnail, String alias,
                           boolean isWechat, long subscriberStatus,
                           long created, String message,
                           String draftMessageContent, long draftMessageUpdate,
                           long unReadCount, int messageType,
                           boolean isPhonecnsult) {
        this.patientId = patientId;
        this.departId = departId;
        this.name = name;
        this.cname = cname;
        this.updated = updated;
        this.thumbnail = thumbnail;
        this.alias = alias;
        this.isWechat = isWechat;
        this.subscriberStatus = subscriberStatus;
        this.created = created;
        this.content = message;
        this.draft = draftMessageContent;
        this.draftUpdated = draftMessageUpdate;
        this.unReadCount = unReadCount;
        this.messageType = messageType;
        this.phoneConsultType = isPhonecnsult;
    }

    /**
     * Copies every persisted field from another session, partly through getters and partly by
     * reading fields directly. The source's patient and department ids must be set, because those
     * getters unbox them. renderedContent is not copied, so the copy renders its content again on
     * first use. topUpdated is taken as it is rather than recomputed from created.
     */
    public DeptChatSession(DeptChatSession deptChatSession) {
        this.patientId = deptChatSession.getPatientId();
        this.departId = deptChatSession.getDepartId();
        this.name = deptChatSession.getName();
        this.cname = deptChatSession.getCname();
        this.updated = deptChatSession.getUpdated();
        this.thumbnail = deptChatSession.getThumbnail();
        this.alias = deptChatSession.getAlias();
        this.isWechat = deptChatSession.isWechat();
        this.subscriberStatus = deptChatSession.getSubscriberStatus();
        this.created = deptChatSession.getCreated();
        this.content = deptChatSession.getContent();
        this.draft = deptChatSession.getDraft();
        this.draftUpdated = deptChatSession.getDraftUpdated();
        this.unReadCount = deptChatSession.getUnReadCount();
        this.messageType = deptChatSession.getMessageType();
        this.phoneConsultType = deptChatSession.isPhoneConsultType();
        this.sendStatus = deptChatSession.sendStatus;
        this.sender = deptChatSession.sender;
        this.localUnReadCount = deptChatSession.localUnReadCount;
        this.vipType = deptChatSession.vipType;
        this.isTop = deptChatSession.isTop;
        this.topUpdated = deptChatSession.getTopUpdated();
        this.memberShip = deptChatSession.memberShip;
    }

    /**
     * Builds a session for a patient before any message exists: only identity and profile fields
     * come from the patient, and the message, draft and counter fields keep their defaults. The
     * vip type is assigned before isTop because showFlag reads it; isTop is false at this point,
     * so the session is pinned only when the vip type is nonzero.
     */
    public DeptChatSession(DeptPatient deptPatient) {
        this.patientId = deptPatient.getId();
        this.departId = deptPatient.getDepartId();
        this.name = deptPatient.getName();
        this.cname = deptPatient.getCname();
        this.updated = deptPatient.getUpdated();
        this.thumbnail = deptPatient.getThumbnail();
        this.alias = deptPatient.getAlias();
        this.isWechat = deptPatient.isWeixin();
        this.subscriberStatus = (int) deptPatient.getSubscribeStatus();
        this.vipType = deptPatient.getVipType();
        this.isTop = isTop || showFlag();
        this.memberShip = deptPatient.getMemberShip();
    }

    /**
     * Moves topUpdated forward to created but never back. For example, topUpdated 100 with created
     * 250 becomes 250, and a later created of 50 leaves it at 250.
     */
    private void updateTopTime() {
        this.topUpdated = Math.max(this.topUpdated, this.created);
    }

    /**
     * Refreshes the same patient fields as the patient constructor on an existing session and
     * keeps its message, draft and counter state. A session that is already pinned stays pinned
     * even if the new vip type is 0, because the old isTop value is ORed in; only setTop can unpin
     * it.
     */
    public void setPatient(DeptPatient deptPatient) {
        this.patientId = deptPatient.getId();
        this.departId = deptPatient.getDepartId();
        this.name = deptPatient.getName();
        this.cname = deptPatient.getCname();
        this.updated = deptPatient.getUpdated();
        this.thumbnail = deptPatient.getThumbnail();
        this.alias = deptPatient.getAlias();
        this.isWechat = deptPatient.isWeixin();
        this.subscriberStatus = (int) deptPatient.getSubscribeStatus();
        this.vipType = deptPatient.getVipType();
        this.isTop = isTop || showFlag();
        this.memberShip = deptPatient.getMemberShip();
    }

    /**
     * The id is held as a Long and unboxed here, so it must be set before this is called;
     * setPatientId and both patient-based constructors set it.
     */
    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    /**
     * Unboxed in the same way as getPatientId, so departId must be set first.
     */
    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public String getName() {
        return name;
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

    /**
     * Goes through updateTopTime so that the pinning timestamp never falls behind the created
     * time.
     */
    public void setCreated(long created) {
        this.created = created;
        updateTopTime();
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * The IChatSession remark is this session's alias, and its date, returned below, is the
     * created timestamp rather than updated.
     */
    @Override
    public String getRemark() {
        return alias;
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
        return unReadCount;
    }

    /**
     * A session is flagged when its vip type is anything other than 0; the same test drives
     * automatic pinning.
     */
    @Override
    public boolean showFlag() {
        return vipType != 0;
    }

    public void setUnReadCount(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    @Override
    public boolean showReminder() {
        return false;
    }

    /**
     * Picks the list type from the subscriber status and the channel. A status of 0 means a
     * pending request. Any other value, including the initial -1, gives the chat type chosen by
     * isWechat, so a session with status 1 and isWechat false yields PATIENT_PHONE.
     */
    @Override
    public Type getType() {
        if (subscriberStatus == 0) {
            return Type.PATIENT_REQ;
        } else {
            return isWechat ? Type.PATIENT_WECHAT : Type.PATIENT_PHONE;
        }
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isPhoneConsultType() {
        return phoneConsultType;
    }

    public void setPhoneConsultType(boolean phoneConsultType) {
        this.phoneConsultType = phoneConsultType;
    }

    public int getVipType() {
        return vipType;
    }

    /**
     * Setting a nonzero vip type also pins the session; setting 0 leaves an existing pin in place.
     */
    public void setVipType(int vipType) {
        this.vipType = vipType;
        this.isTop = isTop || showFlag();
    }

    @Override
    public String getAvatar() {
        return thumbnail;
    }

    /**
     * Returns null for this type even after setSender; the stored sender is read only inside
     * getRenderedContent.
     */
    @Override
    public String getSender() {
        return null;
    }

    /**
     * Falls back to name when ValueUtils reports cname as empty.
     */
    @Override
    public String getDisplayName() {
        return ValueUtils.isEmpty(cname) ? getName() : cname;
    }

    @Override
    public boolean isNeedNotify() {
        return false;
    }

    /**
     * Parses the content as JSON into a MessageArticle using a new Gson on each call. Null content
     * gives null, and content that is not valid JSON makes Gson throw.
     */
    public MessageArticle getArticleContent() {
        return new Gson().fromJson(getContent(), MessageArticle.class);
    }

    /**
     * Check whether chat is phone consult or not
     *
     * @return boolean
     */
    public boolean isPhoneConsult() {
        return phoneConsultType;
    }

    /**
     * Changes the persisted unread counter by one in memory; the new value reaches the database
     * only when the session is saved.
     */
    public void increaseUnReadCount() {
        unReadCount++;
    }

    public void decrementUnReadCount() {
        unReadCount--;
    }

    @Override
    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * Built once and then cached. The sender name and a colon come first only when getType is
     * PATIENT_DEPT and a sender is set, followed by the content; a null content is appended as the
     * text null. Later changes to content or sender do not show until setRenderedContent replaces
     * the cache, for example with null to force a rebuild.
     */
    @Override
    public CharSequence getRenderedContent() {
        if (renderedContent == null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (getType() == Type.PATIENT_DEPT && sender != null) {
                stringBuilder.append(sender).append(":");
            }
            renderedContent = stringBuilder.append(content);
        }
        return renderedContent;
    }

    @Override
    public void setRenderedContent(CharSequence content) {
        this.renderedContent = content;
    }

    @Override
    public int getLocalUnReadCount() {
        return localUnReadCount;
    }

    @Override
    public boolean showMemberShip() {
        return memberShip;
    }

    public void setLocalUnReadCount(int count) {
        this.localUnReadCount = count;
    }

    public void setSendStatus(int status) {
        this.sendStatus = status;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Pin state, set by setTop or turned on automatically by a nonzero vip type.
     */
    @Override
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public long getTopUpdated() {
        return topUpdated;
    }

    public void setTopUpdated(long topUpdated) {
        this.topUpdated = topUpdated;
    }

    public boolean isMemberShip() {
        return memberShip;
    }

    public void setMemberShip(boolean memberShip) {
        this.memberShip = memberShip;
    }
}

package com.garronor.doctor.provider.model.view.doctor;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.base.IChatSession;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * A cached chat-list row for a friend or a group. A row is unique by the pair (id, friendType), so
 * a friend and a group may share the same id.
 */
@DatabaseTable(tableName = FriendChatSession.TABLE_NAME)
public class FriendChatSession implements IChatSession, Serializable {

    public static final String TABLE_NAME = "doctorChatSession";
    /**
     * REQ_ID is the id 0 used for the friend request session.
     */
    public static final long REQ_ID = 0;

    public static final String FIELD_ID = "id";
    public static final String FIELD_FRIEND_TYPE = "friendType";
    public static final String FIELD_MESSAGE_TYPE = "messageType";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_CREATED = "created";
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_SENDER = "sender";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_UN_READ_COUNT = "unReadCount";
    public static final String FIELD_DRAFT_CONTENT = "draft";
    public static final String FIELD_DRAFT_MESSAGE_UPDATE = "draftUpdated";
    public static final String FIELD_GROUP_PUSHENABLE = "pushEnabled";
    public static final String FIELD_NEED_NOTIFY = "needNotify";
    public static final String FIELD_LOCAL_UNREAD_COUNT = "local_unread_count";
    public static final String FIELD_SEND_STATUS = "sendStatus";
    public static final String FIELD_IS_TOP = "top";
    public static final String FIELD_TOP_UPDATED = "top_updated";

    public static final int FRIEND = 0;
    public static final int GROUP = 1;

    @DatabaseField(columnName = FIELD_ID, uniqueCombo = true)
    private long id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String thumbnail;


    @DatabaseField(columnName = FIELD_FRIEND_TYPE, uniqueCombo = true)
    private int friendType;

    @DatabaseField(columnName = FIELD_UPDATED)
    private long updated;

    @DatabaseField(columnName = FIELD_CREATED)
    private long created;

    @DatabaseField(columnName = FIELD_CONTENT)
    private String content;

    @DatabaseField(columnName = FIELD_MESSAGE_TYPE)
    private int messageType;

    @DatabaseField(columnName = FIELD_SENDER)
    private String sender;

    /**
     * -1 means no status yet. Only sessions built from a Friend set a real status.
     */
    @DatabaseField(columnName = FIELD_STATUS)
    private int status = -1;

    @DatabaseField(columnName = FIELD_UN_READ_COUNT)
    private long unReadCount;

    @DatabaseField(columnName = FIELD_DRAFT_CONTENT)
    private String draft;

    @DatabaseField(columnName = FIELD_DRAFT_MESSAGE_UPDATE)
    private long draftUpdated;

    @DatabaseField(columnName = FIELD_GROUP_PUSHENABLE)
    private boolean isPushEnabled;

    /**
     * When the database has no value, the column defaults to 0, which is false.
     */
    @DatabaseField(columnName = FIELD_NEED_NOTIFY, defaultValue = "0")
    private boolean needNotify;

    @DatabaseField(columnName = FIELD_SEND_STATUS)
    private int sendStatus;

    @DatabaseField(columnName = FIELD_LOCAL_UNREAD_COUNT)
    private int localUnReadCount;

    @DatabaseField(columnName = FIELD_IS_TOP)
    private boolean isTop;

    @DatabaseField(columnName = FIELD_TOP_UPDATED)
    private long topUpdated;

    /**
     * The rendered content is not stored in the database. It is rebuilt on demand and kept only in
     * memory.
     */
    private CharSequence renderedContent;

    public FriendChatSession() {

    }

    /**
     * friend.getUpdated() is unboxed here without a null check. setDoctorFriend turns null into -1
     * instead.
     */
    public FriendChatSession(Friend friend) {
        this.id = friend.getLoginId();
        this.name = friend.getName();
        this.updated = friend.getUpdated();
        this.thumbnail = friend.getThumbnail();
        this.status = friend.getStatus();
        this.friendType = FRIEND;
    }

    /**
     * isPushEnabled stores the negation of the group's flag. showReminder returns this stored
     * value.
     */
    public FriendChatSession(GroupChat group) {
        this.id = group.getId();
        this.name = group.getName();
        this.updated = group.getUpdated();
        this.thumbnail = group.getThumbnail();
        this.isPushEnabled = !group.isPushEnabled();
        this.friendType = GROUP;
    }

    public void setDoctorFriend(Friend friend) {
        this.id = friend.getLoginId();
        this.name = friend.getName();
        this.updated = friend.getUpdated() == null ? -1 : friend.getUpdated();
        this.thumbnail = friend.getThumbnail();
        this.status = friend.getStatus();
        this.friendType = FRIEND;
    }

    public void setGroupChat(GroupChat group) {
        this.id = group.getId();
        this.name = group.getName();
        this.updated = group.getUpdated();
        this.thumbnail = group.getThumbnail();
        this.isPushEnabled = !group.isPushEnabled();
        this.friendType = GROUP;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A group with no name gets a name built from the names of at most three participants, joined
     * with "、". The built name is stored in the field, so the query runs only until a name exists.
     */
    public String getName() {
        if(friendType == GROUP && ValueUtils.isEmpty(name)){//如果是群聊，且没有名称的走下面的语句，创建默认群聊名称
            try {
                GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                // This needs a logged-in user. It queries the database on every call while the
                // name is still empty.
                List<GroupParticipant> groupParticipants = groupParticipantDao.queryByGroupId(id, ApplicationManager.getLoginUser().getLoginId());
                StringBuilder result = new StringBuilder();
                if(groupParticipants != null && groupParticipants.size() > 0){
                    // at most the first 3 participants make up the default name
                    int size = 3;
                    for(GroupParticipant groupParticipant : groupParticipants){
                        if(size-- <= 0){
                            break;
                        }
                        result.append(groupParticipant.getName() + "、");
                    }
                    // Drops the trailing "、". For example, "A、B、C、" becomes "A、B、C".
                    name = result.substring(0,result.length() - 1);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Changing the created time also moves topUpdated forward, never back.
     */
    public void setCreated(long created) {
        this.created = created;
        updateTopTime();
    }

    @Override
    public String getContent() {
        return content;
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
    public String getAvatar() {
        return thumbnail;
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public boolean showReminder() {
        return isPushEnabled;
    }

    @Override
    public boolean showFlag() {
        return false;
    }

    @Override
    public String getRemark() {
        return null;
    }

    @Override
    public boolean showMemberShip() {
        return false;
    }


    @Override
    public long getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    /**
     * A group session is always GROUP_MSG. For a friend session, status 2 means a pending friend
     * request and anything else is a friend message.
     */
    @Override
    public Type getType() {
        if (friendType == GROUP) {
            return Type.GROUP_MSG;
        }
        else {
            // status 2 marks a pending friend request
            return 2 == status ? Type.FRIEND_REQ : Type.FRIEND_MSG;
        }
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public void increaseUnReadCount(){
        this.unReadCount++;
    }

    public MessageArticle getArticleContent(){
        return new Gson().fromJson(getContent(), MessageArticle.class);
    }

    public boolean isPushEnabled() {
        return isPushEnabled;
    }

    public void setIsPushEnabled(boolean isPushEnabled) {
        this.isPushEnabled = isPushEnabled;
    }

    @Override
    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    @Override
    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * The text is built once and cached. Call setRenderedContent(null) after changing content or
     * sender, or the old text keeps showing.
     */
    @Override
    public CharSequence getRenderedContent() {
        if(renderedContent == null){
            StringBuilder builder = new StringBuilder();
            // Group messages are shown with a "sender:" prefix. A null content prints as "null".
            if(getType() == Type.GROUP_MSG){//如果是群聊消息就展示发送者信息
                if(sender != null){
                    builder.append(sender);
                    builder.append(":");
                }
            }
            renderedContent = builder.append(content);
        }
        return renderedContent;
    }

    @Override
    public void setRenderedContent(CharSequence renderedContent) {
        this.renderedContent = renderedContent;
    }

    @Override
    public int getLocalUnReadCount() {
        return localUnReadCount;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * There is no lower bound here, so the count can go below zero.
     */
    public void decrementUnReadCount() {
        this.unReadCount--;
    }

    public void setLocalUnReadCount(int localUnReadCount) {
        this.localUnReadCount = localUnReadCount;
    }

    /**
     * topUpdated only grows. It holds the later of its current value and the created time.
     */
    private void updateTopTime(){
        this.topUpdated = Math.max(topUpdated,created);
    }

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
}

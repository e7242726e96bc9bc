/*
 * Describes a group chat. It is stored as a row of the ORMLite table "group_chat" and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the fields in the same order. Null-safe getters replace a missing id with -1 and a
 * missing member count with 0. The member-count helpers build on the null-safe count. Some
 * nullable fields lose their null state when parceled.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The FIELD_ constants are the column names, so queries can refer to them instead of repeating the
 * strings.
 */
@DatabaseTable(tableName = GroupChat.TABLE_NAME)
public class GroupChat implements Parcelable, Serializable {

    public static final String TABLE_NAME           = "group_chat";
    public static final String FIELD_ID             = "id";
    public static final String FIELD_CREATOR_ID     = "creator_id";
    public static final String FIELD_NAME           = "name";
    public static final String FIELD_PUSH_ENABLED   = "push_enabled";
    public static final String FIELD_THUMBNAIL      = "thumbnail";
    public static final String FIELD_UPDATED        = "updated";
    public static final String FIELD_MEMBER_COUNT   = "member_count";
    public static final String FIELD_FIRST_OPEN     = "first_open";



    /**
     * The group id is the primary key (id = true), so saving a GroupChat with an existing id
     * refers to that row.
     */
    @DatabaseField(columnName = FIELD_ID, id = true)
    private Long id;
    @DatabaseField(columnName = FIELD_CREATOR_ID)
    private Long creatorId;
    @DatabaseField(columnName = FIELD_NAME)
    private String name;
    @DatabaseField(columnName = FIELD_PUSH_ENABLED)
    private Boolean pushEnabled;
    @DatabaseField(columnName = FIELD_THUMBNAIL)
    private String thumbnail;
    @DatabaseField(columnName = FIELD_UPDATED)
    private Long updated;
    /**
     * This field has no columnName, so ORMLite names the column after the field itself.
     */
    @DatabaseField
    private Boolean isNeedShowInMessageList;
    @DatabaseField(columnName = FIELD_MEMBER_COUNT)
    private Integer memberCount;

    /**
     * This is a primitive boolean, so it reads false until it is set. The copy constructor does
     * not copy it, and it is not parceled.
     */
    @DatabaseField(columnName = FIELD_FIRST_OPEN)
    private boolean firstOpen;

    public GroupChat() {}

    /**
     * Copies every field except memberCount and firstOpen. In the copy, getMemberCount returns 0
     * and isFirstOpen returns false.
     */
    public GroupChat(GroupChat groupChat) {
        this.id = groupChat.id;
        this.creatorId = groupChat.creatorId;
        this.name = groupChat.name;
        this.pushEnabled = groupChat.pushEnabled;
        this.thumbnail = groupChat.thumbnail;
        this.updated = groupChat.updated;
        this.isNeedShowInMessageList = groupChat.isNeedShowInMessageList;
    }


    /**
     * A null count reads as 0. For example, a group loaded before the member count was stored
     * reports 0 members.
     */
    public Integer getMemberCount() {
        return memberCount == null ? 0 : memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * A null count starts from 0, as in the getter.
     */
    public void memberCountIncrease() {
        memberCount = getMemberCount() + 1;
    }

    /**
     * Subtracts 1 from the null-safe count with no lower bound, so a count of 0 becomes -1.
     */
    public void memberCountDecrease() {
        memberCount = getMemberCount() - 1;
    }

    /**
     * A null id comes back as -1 rather than null, so callers can compare it without a null check.
     */
    public Long getId() {
        return id == null ? -1 : id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored Boolean as it is, which may be null. writeToParcel treats null as false.
     */
    public Boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }


    public void setIsNeedShowInMessageList(Boolean isNeedShowInMessageList) {
        this.isNeedShowInMessageList = isNeedShowInMessageList;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupChat{");
        sb.append("id=").append(id);
        sb.append(", creatorId=").append(creatorId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", pushEnabled=").append(pushEnabled);
        sb.append(", thumbnail='").append(thumbnail).append('\'');
        sb.append(", updated=").append(updated);
        sb.append(", isNeedShowInMessageList=").append(isNeedShowInMessageList);
        sb.append(", memberCount=").append(memberCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 是否设置了名字
     * @return
     */
    public boolean hasName() {
        // Returns true only for a non-null name with at least one character. An empty string
        // counts as no name.
        return this.name != null && this.name.length() > 0;
    }

    /**
     * Android uses this to rebuild GroupChat objects from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<GroupChat> CREATOR = new Creator<GroupChat>() {
        public GroupChat createFromParcel(Parcel source) {
            return new GroupChat(source);
        }

        @Override
        public GroupChat[] newArray(int size) {
            return new GroupChat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in GroupChat(Parcel). These writes unbox id,
        // creatorId and updated, so each must be non-null here.
        dest.writeLong(this.id);
        dest.writeLong(this.creatorId);
        dest.writeString(this.name);
        // A null pushEnabled is written as 0, so after a parcel round trip it becomes false, not
        // null.
        dest.writeInt(Boolean.TRUE.equals(this.pushEnabled) ? 1 : 0);
        dest.writeString(this.thumbnail);
        dest.writeLong(this.updated);
        // isNeedShowInMessageList is flattened the same way: null or false is written as 0, and
        // true as 1.
        dest.writeInt(this.isNeedShowInMessageList == null || !this.isNeedShowInMessageList ? 0 : 1);
        // Writes the null-safe count, so a null memberCount arrives as 0 on the other side.
        dest.writeInt(getMemberCount());
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. The Booleans come back as true only
     * for 1, and none of the fields read back as null except the strings. firstOpen is not read
     * and stays false.
     */
    protected GroupChat(Parcel in) {
        this.id = in.readLong();
        this.creatorId = in.readLong();
        this.name = in.readString();
        this.pushEnabled = in.readInt() == 1;
        this.thumbnail = in.readString();
        this.updated = in.readLong();
        this.isNeedShowInMessageList = in.readInt() == 1;
        this.memberCount = in.readInt();
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

}

/*
 * Maps one department row for ORMLite and Java serialization, holding the department's profile,
 * its group chat id and its request and push flags. Some getters return fallback values instead of
 * nulls: getId and getGroupChatId turn a missing value into -1, and the push accessors offer three
 * ways to treat an unset flag. The FIELD_ constants give the column names so that queries can
 * refer to them.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = DepartmentInfo.TABLE_NAME)
public class DepartmentInfo implements Serializable {

    public static final String FIELD_ID = "id";

    public static final String FIELD_GROUP_ID = "groupChatId";

    public static final String FIELD_HAS_REQUESTS = "hasRequests";

    public static final String FIELD_PUSH_ENABLE = "pushEnabled";

    public static final String TABLE_NAME = "DepartmentInfo";

    /**
     * Primary key of the table, with its column named by FIELD_ID.
     */
    @DatabaseField(columnName = FIELD_ID, id = true)
    private Long id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private String serial;

    @DatabaseField
    private String hospital;

    @DatabaseField
    private String expertise;

    @DatabaseField
    private Boolean needApprove;

    @DatabaseField
    private Long updated;

    @DatabaseField(columnName = FIELD_GROUP_ID)
    private Long groupChatId;

    @DatabaseField(columnName = FIELD_HAS_REQUESTS)
    private Boolean hasRequests;

    @DatabaseField(columnName = FIELD_PUSH_ENABLE)
    private Boolean pushEnabled;


    /**
     * Returns -1 instead of null when the id is unset, so callers can compare or unbox the result
     * without a null check.
     */
    public Long getId() {
        return id == null ? -1L : id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public Boolean isNeedApprove() {
        return needApprove;
    }

    public void setNeedApprove(Boolean needApprove) {
        this.needApprove = needApprove;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * Raw flag, which stays null when no value was stored; the two methods below resolve null in
     * different ways.
     */
    public Boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * Treats an unset flag as enabled: null gives true, and only an explicit false gives false.
     */
    public boolean isPushEnable() {
        return pushEnabled == null || pushEnabled;
    }

    /**
     * Lets the caller choose what an unset flag means; for example, null with defaultValue false
     * returns false, while a stored true returns true whatever defaultValue is.
     */
    public boolean isPushEnabledDefault(boolean defaultValue) {
        return pushEnabled != null ? pushEnabled : defaultValue;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * Puts a fixed label in front of the serial for display; a null serial appears as the text
     * null, because string concatenation converts it that way.
     */
    public CharSequence getSerialSequence() {
        return "科室杏仁号：" + serial;
    }

    @Override
    public String toString() {
        return "DeptCrew{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", serial='" + serial + '\'' +
                ", hospital='" + hospital + '\'' +
                ", expertise='" + expertise + '\'' +
                ", needApprove=" + needApprove +
                ", updated=" + updated +
                ", groupChatId=" + groupChatId +
                ", hasRequests=" + hasRequests +
                ", pushEnabled=" + pushEnabled +
                '}';
    }


    /**
     * Like getId, maps an unset group chat id to -1.
     */
    public Long getGroupChatId() {
        return groupChatId == null ? -1L : groupChatId;
    }

    public void setGroupChatId(Long groupChatId) {
        this.groupChatId = groupChatId;
    }

    public Boolean getHasRequests() {
        return hasRequests;
    }

    public void setHasRequests(Boolean hasRequests) {
        this.hasRequests = hasRequests;
    }
}

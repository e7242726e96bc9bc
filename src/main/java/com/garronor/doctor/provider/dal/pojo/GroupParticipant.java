/*
 * Describes one member of a group chat. It is stored in the ORMLite table "group_participant" and
 * also parsed from JSON by Gson. The group id and the participant id together form a unique pair,
 * so each member appears once per group. isDelete marks a member as removed without deleting the
 * row. It can be copied from another instance or built from a DoctorContact when a doctor is added
 * to a group.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;

import java.io.Serializable;

@DatabaseTable(tableName = GroupParticipant.TABLE_NAME)
public class GroupParticipant implements Serializable {


    public static final String TABLE_NAME           = "group_participant";
    public static final String FIELD_GROUP_ID       = "group_id";
    public static final String FIELD_PARTICIPANT_ID = "participant_id";
    public static final String FIELD_ROLE           = "role";
    public static final String FIELD_NAME           = "name";
    public static final String FIELD_THUMBNAIL      = "thumbnail";
    public static final String FIELD_DELETE         = "is_delete";
    public static final String FIELD_TITLE          = "title";
    public static final String FIELD_DEPARTMENT     = "department";
    public static final String FIELD_HOSPITAL       = "hospital";

    /**
     * The JSON key is "groupId". Together with participantId this column forms a uniqueCombo, so
     * the table allows one row per (group, participant) pair.
     */
    @SerializedName("groupId")
    @DatabaseField(columnName = FIELD_GROUP_ID, uniqueCombo = true)
    private Long groupChatId;
    @DatabaseField(columnName = FIELD_PARTICIPANT_ID, uniqueCombo = true)
    private Long participantId;
    @DatabaseField(columnName = FIELD_NAME)
    private String name;
    @DatabaseField(columnName = FIELD_THUMBNAIL)
    private String thumbnail;
    @DatabaseField(columnName = FIELD_TITLE)
    private String title;
    @DatabaseField(columnName = FIELD_DEPARTMENT)
    private String department;
    @DatabaseField(columnName = FIELD_HOSPITAL)
    private String hospital;
    /**
     * This flag marks a removed member while keeping the row. The column default is "0" (not
     * deleted), but the field itself can still be null on objects that were not loaded or built
     * through the DoctorContact constructor.
     */
    @DatabaseField(columnName = FIELD_DELETE, defaultValue = "0")
    private Boolean isDelete;
    /**
     * The role is a primitive int, so it is 0 unless it is set.
     */
    @DatabaseField(columnName = FIELD_ROLE)
    private int role;




    public GroupParticipant() {}

    /**
     * Copies every persisted field, including role and isDelete.
     */
    public GroupParticipant(GroupParticipant groupParticipant) {
        this.groupChatId = groupParticipant.groupChatId;
        this.participantId = groupParticipant.participantId;
        this.name = groupParticipant.name;
        this.thumbnail = groupParticipant.thumbnail;
        this.role = groupParticipant.role;
        this.title = groupParticipant.title;
        this.department = groupParticipant.department;
        this.hospital = groupParticipant.hospital;
        this.isDelete = groupParticipant.isDelete;
    }

    /**
     * Builds an active member from a contact. The contact's login id becomes participantId and
     * isDelete starts as false. role is not set, so it stays 0.
     */
    public GroupParticipant(long groupChatId, DoctorContact doctorContact) {
        this.groupChatId = groupChatId;
        this.participantId = doctorContact.getLoginId();
        this.name = doctorContact.getName();
        this.thumbnail = doctorContact.getThumbnail();
        this.title = doctorContact.getTitle();
        this.department = doctorContact.getDepartment();
        this.hospital = doctorContact.getHospital();
        this.isDelete = false;
    }

    public Long getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(Long groupChatId) {
        this.groupChatId = groupChatId;
    }

    public Long getParticipantId() {
        return participantId;
    }

    public void setParticipantId(Long participantId) {
        this.participantId = participantId;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * isDelete is not included in this output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupParticipant{");
        sb.append("groupChatId=").append(groupChatId);
        sb.append(", participantId=").append(participantId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", hospital='").append(hospital).append('\'');
        sb.append(", department='").append(department).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", thumbnail='").append(thumbnail).append('\'');
        sb.append(", role=").append(role);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns the stored Boolean, which can be null. Compare it with Boolean.TRUE rather than
     * unboxing it.
     */
    public Boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }
}

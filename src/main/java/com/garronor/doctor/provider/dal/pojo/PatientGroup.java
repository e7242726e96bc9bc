/*
 * Stores a doctor's patient group in patient_group through OrmLite, and maps it from JSON with
 * Gson, where the keys id and name fill groupId and groupName. It implements BasePatientGroup. A
 * group can be built empty, copied, built from an id and a name, or converted from a
 * DeptPatientGroup. seq and updated are not columns, so they live only in memory and in Gson
 * output.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述:患者分组
 *
 */
@DatabaseTable(tableName = PatientGroup.TABLE_NAME)
public class PatientGroup implements BasePatientGroup {

    public static final String TABLE_NAME = "patient_group";

    public static final String FIELD_DOCTOR_ID = "doctor_id";

    public static final String FIELD_GROUP_ID = "gid";

    public static final String FIELD_GROUP_NAME = "group_name";

    public static final String FIELD_GROUP_PRIORITY = "priority";

    @DatabaseField(columnName = FIELD_DOCTOR_ID)
    private Long doctorId;

    /**
     * groupId is the primary key column gid; getGid and getGroupId both read it, and setGid and
     * setGroupId both write it.
     */
    @SerializedName("id")
    @DatabaseField(columnName = FIELD_GROUP_ID, id = true)
    private Long groupId;

    @SerializedName("name")
    @DatabaseField(columnName = FIELD_GROUP_NAME, defaultValue = "未分组")
    private String groupName;

    private long seq;

    /**
     * id = false is the annotation default, so priority is an ordinary column.
     */
    @DatabaseField(columnName = "priority", id = false)
    private long priority;

    private Long updated;

    public PatientGroup() {}

    /**
     * Copies the doctor id, group id, name and updated, but not seq or priority, which stay 0.
     */
    public PatientGroup(PatientGroup group) {
        doctorId = group.doctorId;
        groupId = group.groupId;
        groupName = group.groupName;
        updated = group.updated;
    }

    public PatientGroup(Long id, String name, Long doctorId, Long updated) {
        this.doctorId = doctorId;
        groupId = id;
        groupName = name;
        this.updated = updated;
    }

    public PatientGroup(DeptPatientGroup group) {
        groupId = group.getGroupId();
        groupName = group.getGroupName();
        seq = group.getSeq();
        priority = group.getPriority();
        updated = group.getUpdated();
    }

    public long getDoctorId() {
        // Unboxes doctorId, so it must be set first; a group built from a DeptPatientGroup or by
        // the no-argument constructor has none.
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    public long getGroupId() {
        // Unlike getGid, this unboxes groupId directly, so the id must be set.
        return groupId;
    }

    @Override
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String name) {
        groupName = name;
    }

    @Override
    public long getUpdated() {
        // An unset updated reads as 0.
        return null == updated ? 0L : updated;
    }

    @Override
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @Override
    public long getPriority() {
        return priority;
    }

    @Override
    public void setPriority(long priority) {
        this.priority = priority;
    }

//-----------------------------------患者分组 start-----------------------------------

    @Override
    public void setGid(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public long getGid() {
        // Returns 0 for a group without an id.
        return null == groupId ? 0L : groupId;
    }

    @Override
    public long getSeq() {
        return seq;
    }

    @Override
    public void setSeq(long seq) {
        this.seq = seq;
    }

//-----------------------------------患者分组 end-----------------------------------

}

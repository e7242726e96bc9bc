/*
 * Maps a department's patient group to an ORMLite table and to JSON through Gson. groupId is the
 * primary key, and groupId with deptId are marked uniqueCombo. getGroupId/setGroupId and
 * getGid/setGid are two accessor pairs on the same groupId field. updated and seq exist only in
 * memory.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 科室病人分组
 */

@DatabaseTable(tableName = DeptPatientGroup.TABLE_NAME)
public class DeptPatientGroup implements BasePatientGroup {

    public static final String TABLE_NAME = "dept_patient_group";

    public static final String FIELD_GROUP_ID = "group_id";
    public static final String FIELD_GROUP_NAME = "group_name";
    public static final String FIELD_GROUP_PRIORITY = "priority";
    public static final String FIELD_DEPT_ID = "dept_id";


    /**
     * Gson reads the JSON keys "id", "name" and "departId" into groupId, groupName and deptId.
     */
    @SerializedName("id")
    @DatabaseField(columnName = FIELD_GROUP_ID, uniqueCombo = true, id = true)
    private Long groupId;

    @SerializedName("name")
    @DatabaseField(columnName = FIELD_GROUP_NAME, defaultValue = "未分组")
    private String groupName;


    @DatabaseField(columnName = FIELD_GROUP_PRIORITY)
    private long priority;

    @SerializedName("departId")
    @DatabaseField(columnName = FIELD_DEPT_ID, uniqueCombo = true)
    private Long deptId;

    /**
     * Neither updated nor seq has a DatabaseField annotation, so their values are not stored in
     * the table.
     */
    private Long updated;

    private long seq;

    public DeptPatientGroup() {

    }

    /**
     * priority and seq are not copied, so the copy starts with both at 0.
     */
    public DeptPatientGroup(DeptPatientGroup deptPatientGroup) {
        this.groupId = deptPatientGroup.groupId;
        this.groupName = deptPatientGroup.groupName;
        this.updated = deptPatientGroup.updated;
        this.deptId = deptPatientGroup.deptId;
    }


    @Override
    public long getGroupId() {
        // A null id comes back as 0. A group parsed from JSON without "id" therefore reports group
        // id 0.
        return groupId == null ? 0 : groupId;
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
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public long getUpdated() {
        return updated == null ? 0 : updated;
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

    @Override
    public void setGid(long gid) {
        // setGid writes the same groupId field as setGroupId, so the two setters can be used in
        // place of each other.
        this.groupId = gid;
    }

    @Override
    public long getGid() {
        // Like getGroupId, this maps a null id to 0.
        return groupId == null ? 0 : groupId;
    }

    @Override
    public long getSeq() {
        return seq;
    }

    @Override
    public void setSeq(long seq) {
        this.seq = seq;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}

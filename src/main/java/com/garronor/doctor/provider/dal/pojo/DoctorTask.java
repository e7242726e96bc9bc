/*
 * Maps one row of the doctor_task table through ORMLite and also serves as a Gson target, where
 * the JSON key "typ" fills type. Getters replace unset boxed fields with fixed values: -1 for id,
 * status and type, 0 for updated, and false for isDone. isRead and isNotRemind instead return the
 * raw Boolean. The static isHomeTask reads type and name through those getters to decide whether a
 * task appears among the doctor bar's tasks, and the copy constructor duplicates every persisted
 * field, id included.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.model.view.task.SystemTask;

import java.io.Serializable;

/**
 * 医生栏任务.
 */
@DatabaseTable(tableName = DoctorTask.TABLE_NAME)
public class DoctorTask implements Serializable {

    public static final String TABLE_NAME = "doctor_task";

    public static final String BANNER_TASK_NATIVE = "iphone6";

    /*
   TABLE FIELDS
*/
    public static final String FIELD_DOCTOR_ID = "doctor_id";
    /**
     * Column names, reused by the field annotations below so the mapping and any query built by
     * name share one spelling.
     */
    public static final String FIELD_NAME = "name";
    public static final String FIELD_IS_DONE = "is_done";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_IS_READ = "isRead";
    public static final String FIELD_NOT_REMIND = "not_remind";
    public static final String FIELD_PRIORITY = "priority";
    public static final String FIELD_LOGO = "logo";

    @DatabaseField(columnName = FIELD_DOCTOR_ID)
    private Long doctorId;

    /**
     * Filled by ORMLite when the row is inserted; until then it is null and getId() reports -1.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * name and type are both marked uniqueCombo, so the table rejects a row only when both match
     * an existing one; the same name may appear under two different types.
     */
    @DatabaseField(columnName = FIELD_NAME, uniqueCombo = true)
    private String name;

    /**
     * Stored as a nullable Boolean with a column default of 0; isDone() treats null as false,
     * matching that default.
     */
    @DatabaseField(columnName = FIELD_IS_DONE, defaultValue = "0")
    private Boolean isDone;

    @DatabaseField
    private Integer status;

    @DatabaseField
    private String message;

    @DatabaseField(columnName = FIELD_TYPE, uniqueCombo = true)
    @SerializedName("typ")
    private Integer type;

    @DatabaseField
    private Long updated;

    @DatabaseField(columnName = FIELD_IS_READ, defaultValue = "0")
    private Boolean isRead;

    /**
     * The column default is 1, so a row inserted without this value reads back as true, unlike
     * isRead, which defaults to 0.
     */
    @DatabaseField(columnName = FIELD_NOT_REMIND, defaultValue = "1")
    private Boolean notRemind;

    /**
     * Primitive long, so it is 0 rather than null when never set.
     */
    @DatabaseField(columnName = FIELD_PRIORITY)
    private long priority;

    @DatabaseField(columnName = FIELD_LOGO)
    private String logo;

    public DoctorTask() {

    }

    /**
     * Also copies id, so the copy refers to the same row; every field holds a String or wrapper
     * value, so later setter calls on one object do not show in the other.
     */
    public DoctorTask(DoctorTask task) {
        this.doctorId = task.doctorId;
        this.id = task.id;
        this.isDone = task.isDone;
        this.isRead = task.isRead;
        this.logo = task.logo;
        this.message = task.message;
        this.name = task.name;
        this.notRemind = task.notRemind;
        this.priority = task.priority;
        this.status = task.status;
        this.type = task.type;
        this.updated = task.updated;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns false when isDone was never set.
     */
    public boolean isDone() {
        return isDone != null && isDone;
    }

    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    public int getStatus() {
        return status == null ? -1 : status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getId() {
        return null == id ? -1 : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type == null ? -1 : type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean isRead() {
        // Returns the stored Boolean as is, which may be null, so unboxing it into a boolean needs
        // a null check first.
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Long getUpdated() {
        return updated == null ? 0 : updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Boolean isNotRemind() {
        return notRemind;
    }

    public void setNotRemind(Boolean notRemind) {
        this.notRemind = notRemind;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * 用于判断这个Task 是否要在医生栏的任务中展示
     */
    public static boolean isHomeTask(DoctorTask task){
        // An unset type comes back as -1 here and ends at false.
        int type = task.getType();
        if(type == 0){
            // For type 0 the task counts only if its name resolves to a SystemTask; a name with no
            // match yields SystemTask.NULL_TASK, compared by identity, and the result is false.
            SystemTask systemTask = SystemTask.getTaskByName(task.getName());
            return (SystemTask.NULL_TASK != systemTask);
        }
        else if(type == 1 || type == 2){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "DoctorTask{" +
                "doctorId=" + doctorId +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", isDone=" + isDone +
                ", status=" + status +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", updated=" + updated +
                ", isRead=" + isRead +
                ", notRemind=" + notRemind +
                ", priority='" + priority + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}

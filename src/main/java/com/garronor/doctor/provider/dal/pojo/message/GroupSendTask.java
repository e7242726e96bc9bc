/*
 * Records one batch-send job in group_send_task: a single message body (content, type, extra)
 * aimed at several patients. The patients' ids and names are kept as strings, alongside a guid,
 * department, status and total. A task is built through Builder, derived from a BaseMessage, or
 * copied from another task, and status and total are filled only through their setters or the copy
 * constructor. The caller supplies the primary key; it is not generated.
 */
package com.garronor.doctor.provider.dal.pojo.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 批量发送任务
 */
@DatabaseTable(tableName = "group_send_task")
public class GroupSendTask implements Serializable {

    public static final String TABLE_NAME = "group_send_task";

    public static final String FIELD_ID = "id";

    /**
     * Column of the primary key: the id field is stored under task_id, not under FIELD_ID's "id".
     */
    public static final String FIELD_TASK_ID = "task_id";

    public static final String FIELD_CONTENT = "content";

    public static final String FIELD_TYP = "typ";

    public static final String FIELD_CREATED = "created";

    public static final String FIELD_PATIENT_IDS = "patient_ids";

    public static final String FIELD_PATIENT_NAMES = "patient_names";

    /**
     * The guid field is stored under the plural column name "guids".
     */
    public static final String FIELD_GUIDS = "guids";

    public static final String FIELD_DEPART_ID = "depart_id";

    public static final String FIELD_EXTRA = "extra";

    public static final String FIELD_STATUS = "status";

    public static final String FIELD_TOTAL =  "total";

    /**
     * id
     */
    @DatabaseField (columnName = FIELD_TASK_ID, id = true)
    protected long id;

    /**
     * 消息内容
     */
    @DatabaseField(columnName = FIELD_CONTENT)
    protected String content;

    /**
     * 消息类型
     */
    @DatabaseField(columnName = FIELD_TYP)
    protected int typ;

    /**
     * 创建时间
     */
    @DatabaseField(columnName = FIELD_CREATED)
    protected long created;

    /**
     * 额外信息
     */
    @DatabaseField(columnName = FIELD_EXTRA)
    protected String extra;

    /**
     * 病人ids
     */
    @DatabaseField(columnName = FIELD_PATIENT_IDS)
    protected String patientIds;

    /**
     * 病人姓名
     */
    @DatabaseField(columnName = FIELD_PATIENT_NAMES)
    protected String patientNames;

    /**
     * 消息guid
     */
    @DatabaseField(columnName = FIELD_GUIDS)
    protected String guid;

    /**
     * 科室id
     */
    @DatabaseField(columnName = FIELD_DEPART_ID)
    protected long departId;

    /**
     * Builder has no setter for status or total, so they stay 0 unless set with setStatus or
     * setTotal.
     */
    @DatabaseField(columnName = FIELD_STATUS)
    protected int status;

    @DatabaseField(columnName = FIELD_TOTAL)
    protected int total;

    /**
     * Copies every column field, including id, status and total, so the copy has the same primary
     * key as the source.
     */
    public GroupSendTask(GroupSendTask task){
        this.id=task.id;
        this.content=task.content;
        this.typ=task.typ;
        this.created=task.created;
        this.extra=task.extra;
        this.patientIds=task.patientIds;
        this.patientNames=task.patientNames;
        this.guid=task.guid;
        this.departId=task.departId;
        this.status=task.status;
        this.total=task.total;
    }

    /**
     * Takes only the message body: content, type, created and extra. type and created are
     * auto-unboxed into primitives, so a source with either one null throws NullPointerException.
     * id, departId, status and total stay 0, and the patient and guid fields stay null.
     */
    public GroupSendTask(BaseMessage baseMessage){
        this.content = baseMessage.content;
        this.typ = baseMessage.type;
        this.created = baseMessage.created;
        this.extra = baseMessage.extra;
    }

    /**
     * ORMLite builds rows through this no-argument constructor, and Builder also starts from it.
     */
    public GroupSendTask() {
        super();
    }

    /**
     * There is no setId; the key comes from Builder.setTaskId or the copy constructor.
     */
    public long getId() {
        return id;
    }

    public String getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(String patientIds) {
        this.patientIds = patientIds;
    }

    public String getPatientNames() {
        return patientNames;
    }

    public void setPatientNames(String patientNames) {
        this.patientNames = patientNames;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Fills one GroupSendTask in place; each setter writes straight into it and returns this for
     * chaining.
     */
    public static class Builder{

        private GroupSendTask groupSendTask;

        public Builder(){
            groupSendTask = new GroupSendTask();

        }

        public Builder setPatientIds(String patientIds){
            groupSendTask.patientIds = patientIds;
            return this;
        }

        public Builder setPatientNames(String patientNames){
            groupSendTask.patientNames = patientNames;
            return this;
        }


        public Builder setTyp(int typ){
            groupSendTask.typ = typ;
            return this;
        }

        public Builder setExtra(String extra){
            groupSendTask.extra = extra;
            return this;
        }

        public Builder setContent(String content){
            groupSendTask.content = content;
            return this;
        }

        public Builder setDepartId(long departId){
            groupSendTask.departId = departId;
            return this;
        }

        public Builder setCreated(long created){
            groupSendTask.created = created;
            return this;
        }

        /**
         * Must be given a value that is unique in group_send_task, since the id is the primary key
         * and is not generated.
         */
        public Builder setTaskId(long id){
            groupSendTask.id = id;
            return this;
        }

        public Builder setGuid(String guid){
            groupSendTask.guid=guid;
            return this;
        }

        /**
         * Returns the same instance the setters wrote to, not a copy. A setter called after build
         * changes the returned task, and a second build returns the same object.
         */
        public GroupSendTask build(){
            return groupSendTask;
        }
    }
}

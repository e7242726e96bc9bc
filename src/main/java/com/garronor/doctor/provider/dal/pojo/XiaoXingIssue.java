/*
 * An ORMLite row, marked deprecated, for an issue record keyed by createXxId. It carries
 * assignXxId, the related doctor and message ids, text content, an Integer status and created and
 * updated values. It is a plain holder with one getter and setter per column and no logic.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@Deprecated
@DatabaseTable(tableName = XiaoXingIssue.TABLE_NAME)
public class XiaoXingIssue implements Serializable {

    private static final String TAG = "XiaoXingIssue";
    public static final String TABLE_NAME = "XiaoXingIssue";

    /**
     * id = true makes this the primary key without generating it, so it must be set and unique
     * before the row is written.
     */
    @DatabaseField(id = true)
    private Long createXxId;

    @DatabaseField
    private Long assignXxId;

    @DatabaseField
    private Long doctorId;

    @DatabaseField
    private Long messageId;

    @DatabaseField
    private String content;

    @DatabaseField
    private Integer status;

    @DatabaseField
    private Long created;

    @DatabaseField
    private Long updated;

    /**
     * ORMLite builds rows through this no-argument constructor before filling the fields.
     */
    public XiaoXingIssue() {
    }

    /**
     * Sets every column in declaration order; six of the arguments are Long, so swapping two of
     * them still compiles and stores the ids in the wrong columns.
     */
    public XiaoXingIssue(Long createXxId, Long assignXxId, Long doctorId, Long messageId, String content, Integer status, Long created, Long updated) {
        this.createXxId = createXxId;
        this.assignXxId = assignXxId;
        this.doctorId = doctorId;
        this.messageId = messageId;
        this.content = content;
        this.status = status;
        this.created = created;
        this.updated = updated;
    }

    /**
     * content is wrapped in quotes, so empty text still shows as '' in the output.
     */
    @Override
    public String toString() {
        return "XiaoXingIssue{" +
                "createXxId=" + createXxId +
                ", assignXxId=" + assignXxId +
                ", doctorId=" + doctorId +
                ", messageId=" + messageId +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", created=" + created +
                ", updated=" + updated +
                '}';
    }

    public Long getCreateXxId() {
        return createXxId;
    }

    public void setCreateXxId(Long createXxId) {
        this.createXxId = createXxId;
    }

    public Long getAssignXxId() {
        return assignXxId;
    }

    public void setAssignXxId(Long assignXxId) {
        this.assignXxId = assignXxId;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }
}

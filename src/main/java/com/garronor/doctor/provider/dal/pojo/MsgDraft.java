/*
 * Stores an unsent message draft in the ORMLite table "msg_draft". The pair of targetId and type
 * identifies a draft, so there is at most one draft per target and chat kind. The copy constructor
 * duplicates all four fields. The update field holds a long value that the caller sets.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = MsgDraft.TABLE_NAME)
public class MsgDraft implements Serializable {

    public static final String TABLE_NAME       = "msg_draft";
    public static final String TAG              = "MsgDraft";

    public static final String FIELD_TARGET_ID  = "target_id";
    public static final String FIELD_CONTENT    = "draft_content";
    public static final String FIELD_TYPE       = "draft_type";
    public static final String FIELD_UPDATE     = "update";


    /**
     * targetId and type together form a uniqueCombo, so the same id can have separate drafts for
     * different chat kinds.
     */
    @DatabaseField(columnName = FIELD_TARGET_ID, uniqueCombo = true)
    private Long targetId;
    @DatabaseField(columnName = FIELD_CONTENT)
    private String content;
    @DatabaseField(columnName = FIELD_TYPE, uniqueCombo = true)
    private Integer type;
    @DatabaseField(columnName = FIELD_UPDATE)
    private Long update;


    public MsgDraft() {

    }

    /**
     * Copies all four fields. The boxed values are shared with the source.
     */
    public MsgDraft(MsgDraft msgDraft) {
        this.targetId = msgDraft.targetId;
        this.content = msgDraft.content;
        this.type = msgDraft.type;
        this.update = msgDraft.update;
    }

    /**
     * This unboxes targetId, so calling it before a target is set throws a NullPointerException.
     */
    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Expected to hold one of the MsgDraft.Type codes.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUpdate() {
        return update;
    }

    public void setUpdate(Long update) {
        this.update = update;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MsgDraft{");
        sb.append("targetId=").append(targetId);
        sb.append(", content='").append(content).append('\'');
        sb.append(", type=").append(type);
        sb.append(", update=").append(update);
        sb.append('}');
        return sb.toString();
    }

    /**
     * These draft kinds are numbered differently from the Features.TYPE_ codes. PATIENT, FRIEND
     * and GROUP match, but SUPPORT is 1 here and 6 there, and DEPARTMENT 4 matches no Features
     * code with the same meaning. Convert between the two sets explicitly.
     */
    public interface Type {
        int PATIENT     = 0;
        int SUPPORT     = 1;
        int FRIEND      = 2;
        int GROUP       = 3;
        int DEPARTMENT  = 4;
    }






}

/*
 * Stores the quick replies a doctor can pick for do-not-disturb mode. Each row has a generated id,
 * the owner's login id, the message text and a selected flag. The getters turn null wrapper fields
 * into fixed values: -1 for the ids and false for selected.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.bll.application.ApplicationManager;

import java.io.Serializable;

/**
 * 免打扰快速回复
 */

@DatabaseTable(tableName = DoNotDisturbReply.TABLE_NAME)
public class DoNotDisturbReply implements Serializable {

    public static final String TABLE_NAME = "DoNotDisturbReply";
    // 表字段
    public static final String FIELD_ID = "id";
    public static final String FIELD_LOGIN_ID = "loginId";
    public static final String FIELD_SELECTED = "selected";

    /**
     * The database assigns the id on insert, so the field stays null until the row is created.
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true, unique = true)
    private Long id;
    // 医生ID
    @DatabaseField(columnName = FIELD_LOGIN_ID)
    private Long loginId;

    @DatabaseField
    private String msg;
    // 是否被选择
    @DatabaseField(columnName = FIELD_SELECTED)
    private Boolean selected;

    /**
     * The message starts as an empty string and the owner comes from
     * ApplicationManager.getLoginId(). ORMLite calls this constructor too, and then overwrites the
     * fields with the stored row values.
     */
    public DoNotDisturbReply() {
        msg = "";
        this.loginId = ApplicationManager.getLoginId();
    }

    /**
     * The values come straight from the source, so the copy keeps the source's owner and does not
     * call ApplicationManager.
     */
    public DoNotDisturbReply(DoNotDisturbReply d) {
        this.id = d.id;
        this.loginId = d.loginId;
        this.msg = d.msg;
        this.selected = d.selected;
    }

    public long getId() {
        // -1 means not yet stored. A reply built with the no-arg constructor returns -1 until
        // ORMLite gives it an id.
        return id == null ? -1 : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLoginId() {
        return loginId == null ? -1 : loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSelected() {
        return selected == null ? false : selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

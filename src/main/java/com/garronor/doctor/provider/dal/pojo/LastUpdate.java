/*
 * Records, for each table name, the last update time and the login it belongs to; tableName is
 * unique, so there is one row per name. getUpdated() returns 0 and getLoginId() returns -1 when
 * the boxed values are unset.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;

import java.io.Serializable;

@DatabaseTable(tableName = LastUpdate.TABLE_NAME)
public class LastUpdate implements Serializable{

    public static final String TABLE_NAME = "lastupdate";

    public static final String COMMON_LAST_UPDATE = "commonLastUpdate";

    public static final String FIELD_TABLE_NAME = "tableName";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_LOGIN_ID = "loginId";

    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Unique, so inserting a second row with the same name fails rather than adding a duplicate.
     */
    @DatabaseField(columnName = FIELD_TABLE_NAME, unique = true)
    private String tableName;

    @DatabaseField(columnName = FIELD_UPDATED)
    private Long updated;

    @DatabaseField(columnName = FIELD_LOGIN_ID)
    private Long loginId;

    public LastUpdate() {
        this.loginId = AppPreferences.getInstance().getLoginId();
    }

    /**
     * Unlike the no-arg constructor this one does not read AppPreferences, so loginId stays null
     * and getLoginId() gives -1 until setLoginId() is called.
     */
    public LastUpdate(String tableName, long update) {
        this.tableName = tableName;
        this.updated = update;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getUpdated() {
        return updated == null ? 0 : updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getLoginId() {
        return loginId == null ? -1 : loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }
}

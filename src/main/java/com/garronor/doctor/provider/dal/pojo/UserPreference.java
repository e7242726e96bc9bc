/*
 * Stores preference values as text in an ORMLite table keyed by a numeric key the caller supplies.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户配置(键见Constants.UserPreferenceType), 值存为文本
 */
@DatabaseTable(tableName = UserPreference.TABLE_NAME)
public class UserPreference {

    public static final String TABLE_NAME = "user_preference";

    @DatabaseField(columnName = "key", id = true)
    private Long key;

    @DatabaseField(columnName = "value")
    private String value;

    public UserPreference() {
    }

    /**
     * Takes a primitive key, so every constructed row has a non-null id; saving twice with one key
     * needs createOrUpdate rather than create.
     */
    public UserPreference(long key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

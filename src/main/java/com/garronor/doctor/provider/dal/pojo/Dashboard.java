/*
 * Maps one dashboard item, made of a name, a value and a url, to the dashboard table through
 * ORMLite.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工作站数据看板的一项
 */
@DatabaseTable(tableName = Dashboard.TABLE_NAME)
public class Dashboard implements Serializable {

    public static final String TABLE_NAME = "dashboard";

    /**
     * generatedId lets the database assign the id on insert; the other columns take their field
     * names as column names.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String value;

    @DatabaseField
    private String url;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }
}

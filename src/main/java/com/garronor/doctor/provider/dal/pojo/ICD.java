/*
 * Stores diagnosis codes in an ORMLite table with a generated id and a unique code column, and
 * lets code, name and alias be read and changed. The column constants let queries on code, name or
 * alias refer to columns without literals.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ICD诊断编码
 */
@DatabaseTable(tableName = ICD.TABLE_NAME)
public class ICD implements Serializable {

    public static final String TABLE_NAME = "icd";

    public static final String FIELD_CODE = "code";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_ALIAS = "alias";

    /**
     * Generated by the database on insert, so objects built with the three-argument constructor
     * leave it null.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * The unique constraint makes inserting a second row with the same code fail, so changing an
     * existing code's name needs an update.
     */
    @DatabaseField(columnName = FIELD_CODE, unique = true)
    private String code;

    @DatabaseField(columnName = FIELD_NAME)
    private String name;

    @DatabaseField(columnName = FIELD_ALIAS)
    private String alias;

    public ICD() {
    }

    public ICD(String code, String name, String alias) {
        this.code = code;
        this.name = name;
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}

/*
 * Stores doctor preferences as key/value rows, with the key as primary key and the value kept as a
 * string. The type column holds one of the Type codes and the group column one of the Group codes.
 * Both columns are non-null with a column default of 0.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 可以保存在服务器上的用户偏好
 */

@DatabaseTable(tableName = DoctorPreference.TABLE_NAME)
public class DoctorPreference {


    public static final String TABLE_NAME = "doctor_preference";

    public static final String FIELD_KEY = "dr_key";
    public static final String FIELD_VALUE = "dr_value";
    public static final String FIELD_TYPE = "dr_type";
    public static final String FIELD_GROUP = "dr_group";


    /**
     * Because the key is the primary key, writing the same key again targets the existing row.
     */
    @DatabaseField(columnName = FIELD_KEY, id = true)
    private String key;

    @DatabaseField(columnName = FIELD_VALUE)
    private String value;

    /**
     * This column cannot be null and has a database default of 0, which matches Type.STRING.
     */
    @DatabaseField(columnName = FIELD_TYPE, canBeNull = false, defaultValue = "0")
    private Integer type;

    /**
     * This column cannot be null and has a database default of 0, which matches Group.DEFAULT.
     */
    @DatabaseField(columnName = FIELD_GROUP, canBeNull = false, defaultValue = "0")
    private Integer group;

    public DoctorPreference(){

    }

    /**
     * This constructor sets only the key and leaves the type and group fields null in the object.
     */
    public DoctorPreference(String key){
        this.key = key;
    }

    public DoctorPreference(String key, Integer type, Integer group){
        this.key = key;
        this.type = type;
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    /**
     * Integer codes for the type column, from 0 for STRING to 6 for JSON. The value column is
     * always a string, whatever the code.
     */
    public interface Type{
        /** 字符 */
        int STRING = 0;
        /** 布尔 */
        int BOOLEAN = 1;
        /** 整数 */
        int INTEGER = 2;
        /** 长整数 */
        int LONG = 3;
        /** 浮点 */
        int FLOAT = 4;
        /** 双精度浮点 */
        int DOUBLE = 5;
        /** json */
        int JSON = 6;
    }

    /**
     * Integer codes for the group column. 0 is the default group and 1 is the logout-clear group.
     */
    public interface Group{
        /** 默认组 */
        int DEFAULT = 0;

        /** 退出时清除 */
        int LOGOUT_CLEAR = 1;
    }
}

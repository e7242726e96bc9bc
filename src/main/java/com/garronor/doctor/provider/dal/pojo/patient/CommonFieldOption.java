package com.garronor.doctor.provider.dal.pojo.patient;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 常用字段的一个可选值
 */
@DatabaseTable(tableName = CommonFieldOption.TABLE_NAME)
public class CommonFieldOption implements Serializable {

    public static final String TABLE_NAME = "common_field_option";

    public static final String FIELD_FIELD_ID = "fieldId";

    @DatabaseField(generatedId = true)
    private Long optionId;

    @DatabaseField(columnName = FIELD_FIELD_ID)
    private Long fieldId;

    @DatabaseField
    private String name;

    public CommonFieldOption() {
    }

    public CommonFieldOption(Long fieldId, String name) {
        this.fieldId = fieldId;
        this.name = name;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public String getName() {
        return name;
    }
}

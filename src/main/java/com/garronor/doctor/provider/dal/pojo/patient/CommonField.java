package com.garronor.doctor.provider.dal.pojo.patient;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 患者资料的常用字段(模板): 名称、类型、使用次数与可选值
 */
@DatabaseTable(tableName = CommonField.TABLE_NAME)
public class CommonField implements Serializable {

    public static final String TABLE_NAME = "common_field";

    @DatabaseField(id = true)
    protected Long id;

    @DatabaseField
    protected String name;

    @SerializedName("typ")
    @DatabaseField
    protected Integer type;

    @DatabaseField
    protected Integer useTimes;

    /** 可选值, 另存于CommonFieldOption */
    protected List<String> options;

    public CommonField() {
    }

    public CommonField(CommonField other) {
        this.id = other.id;
        this.name = other.name;
        this.type = other.type;
        this.useTimes = other.useTimes;
        this.options = other.options;
    }

    public CommonField(Long id, String name, Integer useTimes, List<String> options) {
        this.id = id;
        this.name = name;
        this.useTimes = useTimes;
        this.options = options;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<String> getOptions() {
        return options;
    }
}

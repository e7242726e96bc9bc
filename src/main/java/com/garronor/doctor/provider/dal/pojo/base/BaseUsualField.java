/*
 * Generic base for a named field whose options arrive from JSON as plain strings under the key
 * options. Each subclass turns those strings into option objects of type T through
 * getUsualOptions. Only id and name are ORMLite columns; optionStrs and usualOptions are not
 * persisted.
 */
package com.garronor.doctor.provider.dal.pojo.base;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * 常用字段(首诊记录): 名称及其选项; 服务器以字符串列表下发选项
 */
public abstract class BaseUsualField<T extends BaseUsualOption> implements Serializable {

    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";

    @DatabaseField(columnName = FIELD_ID, id = true)
    protected Long id;

    @DatabaseField(columnName = FIELD_NAME)
    protected String name;

    @SerializedName("options")
    protected List<String> optionStrs;

    /**
     * Not copied by the copy constructor, so a copy starts with null here.
     */
    protected List<T> usualOptions;

    public BaseUsualField() {
    }

    /**
     * Shares the source's optionStrs list rather than copying it, so changes to that list show in
     * both objects.
     */
    public BaseUsualField(BaseUsualField base) {
        this.id = base.id;
        this.name = base.name;
        this.optionStrs = base.optionStrs;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 由optionStrs生成的选项 */
    public abstract List<T> getUsualOptions();
}

/*
 * Holds the ORMLite columns of one option: a generated id, the id of the field it belongs to, and
 * its text. An option is attached to a field by setting usualFieldId before saving, and content is
 * the only other value callers can change.
 */
package com.garronor.doctor.provider.dal.pojo.base;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 常用字段的一个选项
 */
public class BaseUsualOption implements Serializable {

    public static final String FIELD_ID = "id";
    public static final String FIELD_USUAL_FIELD_ID = "usualFieldId";

    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    protected Long id;

    /**
     * A plain column linking to the owning field by id, not an ORMLite foreign field.
     */
    @DatabaseField(columnName = FIELD_USUAL_FIELD_ID)
    protected Long usualFieldId;

    @DatabaseField
    protected String content;

    public BaseUsualOption() {
    }

    public BaseUsualOption(BaseUsualOption base) {
        this.id = base.id;
        this.usualFieldId = base.usualFieldId;
        this.content = base.content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsualFieldId(Long usualFieldId) {
        this.usualFieldId = usualFieldId;
    }
}

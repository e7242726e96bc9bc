/*
 * Persists display records to an ORMLite table, one row per displayed object id, with a type code
 * and a time.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 曝光记录(如广告展示), 攒起来由UploadExpressionService一次上传
 */
@DatabaseTable(tableName = Expression.TABLE_NAME)
public class Expression {

    public static final String TABLE_NAME = "expression";

    /** 被展示对象的id, 如banner id */
    @DatabaseField(id = true)
    private Long id;

    @DatabaseField
    private int type;

    /** 展示时间 */
    @DatabaseField
    private long time;

    public Expression() {
    }

    /**
     * The object id is the primary key, so a second display of the same object cannot be created
     * as a new row.
     */
    public Expression(long id, int type, long time) {
        this.id = id;
        this.type = type;
        this.time = time;
    }
}

/*
 * Maps one result string to an ORMLite row under a database-generated id; no accessors are
 * declared.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 医学工具的计算结果
 */
@DatabaseTable(tableName = ToolsResult.TABLE_NAME)
public class ToolsResult {

    public static final String TABLE_NAME = "tools_result";

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String result;
}

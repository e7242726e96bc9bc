/*
 * Deprecated ORMLite entity for the dept_common_field table that adds a department id to the
 * CommonField base. It also serves as a Gson model, where the JSON key departmentId fills the same
 * field that is stored in column deptId.
 */
package com.garronor.doctor.provider.dal.pojo.patient;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 网站端系统常用字段类
 */
@DatabaseTable(tableName = DeptCommonField.TABLE_NAME)
@Deprecated
public class DeptCommonField extends CommonField implements Serializable {

    public static final String TABLE_NAME = "dept_common_field";

    public static final String FIELD_DEPT_ID = "deptId";

    /**
     * The JSON name departmentId and the column name deptId differ, so renaming one of them
     * changes only that side.
     */
    @SerializedName("departmentId")
    @DatabaseField(columnName = FIELD_DEPT_ID)
    private Long deptId;

    public DeptCommonField() {
        super();
    }

    public DeptCommonField(CommonField commonField, Long deptId) {
        super(commonField);
        this.deptId = deptId;
    }

    public DeptCommonField(Long id, String name, Integer useTimes, List<String> options, Long deptId) {
        super(id, name, useTimes, options);
        this.deptId = deptId;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}

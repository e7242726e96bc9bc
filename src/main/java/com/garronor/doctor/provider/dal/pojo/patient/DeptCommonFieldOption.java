/*
 * Deprecated ORMLite entity for dept_common_field_option that ties a CommonFieldOption to a
 * department through the dept_id column; unlike DeptCommonField it has no Gson name mapping.
 */
package com.garronor.doctor.provider.dal.pojo.patient;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = DeptCommonFieldOption.TABLE_NAME)
@Deprecated
public class DeptCommonFieldOption extends CommonFieldOption implements Serializable {

    public static final String TABLE_NAME = "dept_common_field_option";

    /**
     * Snake-case column name, unlike the deptId column used by DeptCommonField.
     */
    public static final String FIELD_DEPT_ID = "dept_id";

    @DatabaseField(columnName = FIELD_DEPT_ID)
    private Long deptId;

    public DeptCommonFieldOption() {
        super();
    }

    public DeptCommonFieldOption(Long id, String name, Long deptId) {
        super(id, name);
        this.deptId = deptId;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}

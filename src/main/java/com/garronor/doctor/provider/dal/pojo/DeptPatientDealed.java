/*
 * Stores handled department patients in a table of their own. It reuses every column inherited
 * from DeptPatient and adds an integer type column.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 科室已处理病人POJO
 */

@DatabaseTable(tableName = DeptPatientDealed.TABLE_NAME)
public class DeptPatientDealed extends DeptPatient {

    public static final String TABLE_NAME = "departmentPatientDealed";

    @DatabaseField
    private int type;

    public DeptPatientDealed() {
    }

    /**
     * 拷贝构造函数
     * @param departmentPatient
     */
    public DeptPatientDealed(DeptPatient departmentPatient){
        // type is not taken from the source, so a converted patient has type 0 until setType is
        // called.
        super(departmentPatient);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}

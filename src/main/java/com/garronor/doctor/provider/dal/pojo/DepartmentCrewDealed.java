/*
 * Stores the same fields as DeptCrew in a separate ORMLite table named departmentCrewDealed and
 * adds no fields of its own.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 科室团队表
 */
@DatabaseTable(tableName = DepartmentCrewDealed.TABLE_NAME)
public class DepartmentCrewDealed extends DeptCrew {

    public static final String TABLE_NAME = "departmentCrewDealed";

    public DepartmentCrewDealed(){
        super();
    }

    /**
     * Fills the fields through DeptCrew's copy constructor.
     */
    public DepartmentCrewDealed(DeptCrew deptCrew) {
        super(deptCrew);
    }

}

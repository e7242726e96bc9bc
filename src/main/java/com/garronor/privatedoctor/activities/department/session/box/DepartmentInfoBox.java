/*
 * Immutable pair of a department's info and its patient count, handed to the department page
 * header; both values are set only in the constructor.
 */
package com.garronor.privatedoctor.activities.department.session.box;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;

/**
 * 科室信息与科室患者人数，科室页头部显示的数据
 */
public class DepartmentInfoBox {

    private DepartmentInfo departmentInfo;
    private int patientCount;

    public DepartmentInfoBox(DepartmentInfo departmentInfo, int patientCount) {
        this.departmentInfo = departmentInfo;
        this.patientCount = patientCount;
    }

    public DepartmentInfo getDepartmentInfo() {
        return departmentInfo;
    }

    public int getPatientCount() {
        return patientCount;
    }
}

/*
 * Holds one search hit, either a doctor-department-patient relation or a group chat message. The
 * accessors are named getPatient and getMsg rather than after the fields, and any field not filled
 * in stays null.
 */
package com.garronor.doctor.provider.model.view.department.search;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;

import java.io.Serializable;

public class DepartmentPatientSearchResult implements Serializable {

    private DeptPatient deptPatient;    //医生科室及其患者关系
    private DeptMessage deptMsg;        //群聊消息内容

    public DeptMessage getMsg() {
        return deptMsg;
    }

    public void setMsg(DeptMessage deptMsg) {
        this.deptMsg = deptMsg;
    }

    public DeptPatient getPatient() {
        return deptPatient;
    }

    public void setPatient(DeptPatient deptPatient) {
        this.deptPatient = deptPatient;
    }
}

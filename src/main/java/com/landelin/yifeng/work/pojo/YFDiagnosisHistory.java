/*
 * Diagnosis history split into three lists keyed patientList, doctorList and departmentList in the
 * JSON. A list the response omits stays null, so callers must check before iterating.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * com.landelin.yifeng.work.pojo.YFDiagnosisHistory 被定义为诊断信息历史数据。
 */
public class YFDiagnosisHistory {
    @Expose
    @SerializedName("patientList")
    private List<YFDiagnosis> patientList;
    @Expose
    @SerializedName("doctorList")
    private List<YFDiagnosis> doctorList;
    @Expose
    @SerializedName("departmentList")
    private List<YFDiagnosis> departmentList;

    public List<YFDiagnosis> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<YFDiagnosis> patientList) {
        this.patientList = patientList;
    }

    public List<YFDiagnosis> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<YFDiagnosis> doctorList) {
        this.doctorList = doctorList;
    }

    public List<YFDiagnosis> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<YFDiagnosis> departmentList) {
        this.departmentList = departmentList;
    }

    @Override
    public String toString() {
        return "YFDiagnosisHistory{" +
                "patientList=" + patientList +
                ", doctorList=" + doctorList +
                ", departmentList=" + departmentList +
                '}';
    }
}

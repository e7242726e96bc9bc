/*
 * Holds three lists of frequently used diagnoses, which Gson maps from the JSON keys patientList,
 * doctorList and departmentList. The field comments describe them as personal, team and department
 * favourites. Each list is read and replaced through a plain getter and setter that pass the list
 * reference unchanged, so a list that is never set stays null.
 */
package com.garronor.doctor.provider.model.diagnose;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * 三个诊断集合
 *
 */
public class DiagnosisHistory {
    /**
     * 个人常用
     */
    @Expose
    @SerializedName("patientList")
    private List<Diagnosis> patientList;
    /**
     * 团队常用
     */
    @Expose
    @SerializedName("doctorList")
    private List<Diagnosis> doctorList;
    /**
     * 科室常用
     */
    @Expose
    @SerializedName("departmentList")
    private List<Diagnosis> departmentList;

    public List<Diagnosis> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<Diagnosis> patientList) {
        this.patientList = patientList;
    }

    public List<Diagnosis> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<Diagnosis> doctorList) {
        this.doctorList = doctorList;
    }

    public List<Diagnosis> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<Diagnosis> departmentList) {
        this.departmentList = departmentList;
    }

    /**
     * Builds a debug string from each list's own toString output; a null list prints as null.
     */
    @Override
    public String toString() {
        return " DiagnosisHistory{" +
                "patientList=" + patientList +
                ", doctorList=" + doctorList +
                ", departmentList=" + departmentList +
                "}";
    }
}

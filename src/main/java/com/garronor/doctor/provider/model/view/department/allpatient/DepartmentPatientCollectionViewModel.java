/*
 * Groups DeptPatientViewModel entries under a name, a payment type, a priority, a display color
 * and an expanded flag. Most list access goes through getDepartmentPatients, which recreates the
 * list when it is null, so add, remove by object, find and merge still work after
 * setPatients(null). Type codes are kept in a separate list that containsType checks, so one group
 * can answer for several codes.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门患者列表中分组对象
 */

public class DepartmentPatientCollectionViewModel implements Serializable {

    /**
     * Duplicates are allowed, since addType appends without checking and containsType only tests
     * whether a code is present.
     */
    private List<Integer> typeList = new ArrayList<>();

    private int priority;

    private String paymentType;

    private List<DeptPatientViewModel> departmentPatients = new ArrayList<>();

    private int color = Color.parseColor("#4A4A4A");

    private boolean isExpand = true;

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public List<DeptPatientViewModel> getDepartmentPatients() {
        if(departmentPatients == null) {
            departmentPatients = new ArrayList<>();
        }
        return departmentPatients;
    }

    public int getDepartmentPatientCount() {
        return getDepartmentPatients().size();
    }



    /**
     * Stores the caller's list itself, so later changes to that list show up here and the reverse.
     */
    public void setPatients(List<DeptPatientViewModel> departmentPatients) {
        this.departmentPatients = departmentPatients;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean remove(DeptPatientViewModel patient) {
        return getDepartmentPatients().remove(patient);
    }

    /**
     * Removes only the first entry whose id matches and returns at once, so the for-each loop
     * never continues over a list it has just changed.
     */
    public boolean remove(long patientId) {
        for (DeptPatientViewModel departmentPatient : departmentPatients) {
            if (patientId == departmentPatient.getId()) {
                departmentPatients.remove(departmentPatient);
                return true;
            }
        }
        return false;
    }

    public void addPatient(DeptPatientViewModel model) {
        getDepartmentPatients().add(model);
    }

    /**
     * Scans the list in order and returns the first entry whose id matches, or null when none
     * does.
     */
    public DeptPatientViewModel findPatient(long patientId) {
        for (DeptPatientViewModel departmentPatient : getDepartmentPatients()) {
            if (patientId == departmentPatient.getId()) {
                return departmentPatient;
            }
        }
        return null;
    }

    /**
     * Labels itself PatientCollectionViewModel and prints the full patient list through each
     * element's toString.
     */
    @Override
    public String toString() {
        return "PatientCollectionViewModel{" +
                "typeList=" + typeList +
                ", priority=" + priority +
                ", paymentType='" + paymentType + '\'' +
                ", patients=" + departmentPatients +
                ", color=" + color +
                ", isExpand=" + isExpand +
                ", groupName='" + groupName + '\'' +
                '}';
    }

    /**
     * Appends every patient of the other group to this one without checking for duplicates.
     */
    public void addDepartmentPatient(DepartmentPatientCollectionViewModel model) {
        getDepartmentPatients().addAll(model.getDepartmentPatients());
    }

    public void addType(int type) {
        typeList.add(type);
    }

    public boolean containsType(int type) {
        return typeList.contains(type);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

/*
 * Holds one display group of patients with a name, payment type, colour, expand flag, priority and
 * a list of patient type ids for membership checks. Every list access goes through getPatients,
 * which recreates the list if it was set to null, so adding, removing, counting and searching
 * never see a null list. findPatient and remove by id match patients by id. remove by object uses
 * the list's own equality.
 */
package com.garronor.doctor.provider.model.view.patient;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientCollectionViewModel implements Serializable {

    /**
     * store outside patient group priority, first 0, but second 1... third 2...
     */
    private int priority;
    /**
     * store patient type id list
     */
    private List<Integer> typeList = new ArrayList<Integer>();
    private String paymentType;
    private List<PatientViewModel> patients = new ArrayList<PatientViewModel>();
    /**
     * Default text colour, parsed from a hex string for each instance.
     */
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

    public List<PatientViewModel> getPatients() {
        if (patients==null){
            patients = new ArrayList<PatientViewModel>();
        }
        return patients;
    }

    public int getPatientCount(){
        return getPatients().size();
    }

    /**
     * Null is accepted here; getPatients replaces it with an empty list on next use.
     */
    public void setPatients(List<PatientViewModel> patients) {
        this.patients = patients;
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

    public boolean remove(PatientViewModel patient) {
        return getPatients().remove(patient);
    }

    public boolean remove(long patientId) {
        // Reads the list through getPatients(), so a null list is recreated before the loop. It
        // returns after the first removal, which keeps the loop from iterating a modified list.
        for (PatientViewModel p : getPatients()){
            if (patientId == p.getId()){
                patients.remove(p);
                return true;
            }
        }
        return false;
    }



    public void addPatient(PatientViewModel patient) {
        getPatients().add(patient);
    }

    /**
     * Returns the first patient with a matching id, or null when none matches.
     */
    public PatientViewModel findPatient(long patientId){
        for (PatientViewModel p : getPatients()){
            if (patientId == p.getId()){
                return p;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "PatientCollectionViewModel{" +
                "typeList=" + typeList +
                ", priority=" + priority +
                ", paymentType='" + paymentType + '\'' +
                ", patients=" + patients +
                ", color=" + color +
                ", isExpand=" + isExpand +
                ", groupName='" + groupName + '\'' +
                '}';
    }

    /**
     * Appends every patient of the other collection without filtering, so the same patient can
     * appear twice.
     */
    public void addPatient(PatientCollectionViewModel collection) {
        getPatients().addAll(collection.getPatients());
    }

    /**
     * Duplicate type ids are kept; containsType only asks whether one is present.
     */
    public void addType(int type) {
        typeList.add(type);
    }

    public boolean containsType(int pageMessageType){
        return typeList.contains(pageMessageType);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

/*
 * Groups DoctorContact entries under one section string, so a contact list can be read from JSON
 * as sections, each with its own list.
 */
package com.garronor.doctor.provider.model.view.doctor;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 按科室分组的联系人
 */
public class DoctorContactSectionViewModel implements Serializable {

    @Expose
    @SerializedName("section")
    private String section;

    /**
     * Null when the JSON has no "contacts" key. The getter returns the stored list itself, not a
     * copy.
     */
    @Expose
    @SerializedName("contacts")
    private List<DoctorContact> contacts;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public List<DoctorContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<DoctorContact> contacts) {
        this.contacts = contacts;
    }
}

/*
 * Response to a doctor search carrying a single DoctorContact under key contact, null when the key
 * is absent; the setter lets callers replace it after parsing.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.base.XRResponse;

public class DoctorSearchResponse extends XRResponse {

    @Expose
    @SerializedName("contact")
    private DoctorContact contact;

    public DoctorContact getContact() {
        return contact;
    }

    public void setContact(DoctorContact contact) {
        this.contact = contact;
    }
}

/*
 * Adds to the common response one Patient parsed from the object under key patient; it is null
 * when the key is absent or the value is JSON null.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 单个患者
 */
public class PatientResponse extends XRResponse {

    @Expose
    @SerializedName("patient")
    private Patient patient;

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}

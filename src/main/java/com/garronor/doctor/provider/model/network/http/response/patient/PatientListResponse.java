/*
 * Adds to the common response the patient list from key patients, each entry parsed as a Patient;
 * the list is null when the key is absent, so callers check before iterating.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 患者列表
 */
public class PatientListResponse extends XRResponse {

    @Expose
    @SerializedName("patients")
    private List<Patient> patients;

    public List<Patient> getPatients() {
        return patients;
    }

    public void setPatients(List<Patient> patients) {
        this.patients = patients;
    }
}

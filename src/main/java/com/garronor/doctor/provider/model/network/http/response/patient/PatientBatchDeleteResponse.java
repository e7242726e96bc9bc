/*
 * Response carrying two separate Patient lists, wxPhonePatients and phonePatients, each with
 * getter and setter.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class PatientBatchDeleteResponse extends XRResponse {

    /**
     * Null until set.
     */
    private List<Patient> wxPhonePatients;
    /**
     * Kept apart from wxPhonePatients; nothing here merges the lists or removes duplicates between
     * them.
     */
    private List<Patient> phonePatients;

    public List<Patient> getWxPhonePatients() {
        return wxPhonePatients;
    }

    public void setWxPhonePatients(List<Patient> wxPhonePatients) {
        this.wxPhonePatients = wxPhonePatients;
    }

    public List<Patient> getPhonePatients() {
        return phonePatients;
    }

    public void setPhonePatients(List<Patient> phonePatients) {
        this.phonePatients = phonePatients;
    }

}

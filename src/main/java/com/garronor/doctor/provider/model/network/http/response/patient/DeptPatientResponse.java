/*
 * Response carrying a single DeptPatient through a plain getter and setter; the field stays null
 * until set.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.base.XRResponse;

public class DeptPatientResponse extends XRResponse {

    private DeptPatient patient;

    public DeptPatient getPatient() {
        return patient;
    }

    public void setPatient(DeptPatient patient) {
        this.patient = patient;
    }
    
}

/*
 * Response payload that wraps a single ClinicStop record, read through a getter and included in
 * toString.
 */
package com.garronor.doctor.provider.model.network.http.response.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicStop;

public class ClinicStopData {

    private ClinicStop clinicStop;

    public ClinicStop getClinicStop() {
        return clinicStop;
    }

    @Override
    public String toString() {
        return "ClinicStopData{" +
                "clinicStop=" + clinicStop +
                '}';
    }
}

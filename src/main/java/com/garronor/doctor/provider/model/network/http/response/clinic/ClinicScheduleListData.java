/*
 * Holds one day's list of ClinicSchedule entries, which Gson maps from the clinicSchedules key and
 * exposes only through a getter.
 */
package com.garronor.doctor.provider.model.network.http.response.clinic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;

import java.util.List;

/**
 * 日排班
 */

public class ClinicScheduleListData {

    @Expose
    @SerializedName("clinicSchedules")
    private List<ClinicSchedule> clinicSchedules;

    public List<ClinicSchedule> getClinicSchedules() {
        return clinicSchedules;
    }
}

/*
 * Wraps a list of ClinicSchedule objects behind a getter only, with no setter; toString prints
 * null while the list is unset.
 */
package com.garronor.doctor.provider.model.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;

import java.util.List;

public class ClinicSchedulesData {

    private List<ClinicSchedule> schedules;

    public List<ClinicSchedule> getSchedules() {
        return schedules;
    }

    @Override
    public String toString() {
        return "ClinicSchedulesData{" +
                "schedules=" + schedules +
                '}';
    }
}

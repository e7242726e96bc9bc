/*
 * Wraps a single ClinicSchedule with a getter and a setter; toString embeds the schedule's own
 * text, or null while none is set.
 */
package com.garronor.doctor.provider.model.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;

public class ClinicScheduleData {

    private ClinicSchedule schedule;

    public ClinicSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(ClinicSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public String toString() {
        return "ClinicScheduleData{" +
                "schedule=" + schedule +
                '}';
    }

}

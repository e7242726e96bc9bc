/*
 * Response payload that holds the list of ClinicWeeklyModel weekly schedules.
 */
package com.garronor.doctor.provider.model.network.http.response.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklyModel;

import java.util.List;

public class ClinicWeeklyScheduleData {

    private List<ClinicWeeklyModel> weeklySchedules;

    /**
     * Despite its name, returns the weeklySchedules list reference directly.
     */
    public List<ClinicWeeklyModel> getClinicInfos() {
        return weeklySchedules;
    }

    @Override
    public String toString() {
        return "ClinicWeeklyScheduleData{" +
                "weeklySchedules=" + weeklySchedules +
                '}';
    }

}

/*
 * Response payload that holds a single schedule count, which stays 0 when it is never set.
 */
package com.garronor.doctor.provider.model.network.http.response.clinic;

public class ClinicScheduleCountData {

    private int scheduleCount;

    public int getScheduleCount() {
        return scheduleCount;
    }

    @Override
    public String toString() {
        return "ClinicScheduleCountData{" +
                "scheduleCount=" + scheduleCount +
                '}';
    }
}

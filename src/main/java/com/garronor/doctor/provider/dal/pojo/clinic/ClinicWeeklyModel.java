/*
 * Pairs one weekly slot with its list of concrete schedules. Callers can then ask whether any live
 * schedule is left to display.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import java.util.List;

public class ClinicWeeklyModel {

    public ClinicWeekly getWeekly() {
        return weekly;
    }

    public void setWeekly(ClinicWeekly weekly) {
        this.weekly = weekly;
    }

    public List<ClinicSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ClinicSchedule> schedules) {
        this.schedules = schedules;
    }

    private ClinicWeekly weekly;
    private List<ClinicSchedule> schedules;

    /**
     * Returns true at the first schedule that is not deleted. A null list, an empty list or a list
     * where every entry is deleted gives false.
     */
    public boolean isShowSchedules(){
        if(schedules == null) {
            return false;
        }

        for(ClinicSchedule item : schedules) {
            if (!item.isDeleted()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString()
    {
        return "ClinicWeeklyModel{" +
                "weekly=" + weekly +
                ", schedules=" + schedules +
                '}';
    }
}

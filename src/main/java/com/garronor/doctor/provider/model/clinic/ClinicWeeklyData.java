/*
 * Wraps one ClinicWeekly behind a getter with no setter, and prints it in toString, or null while
 * unset.
 */
package com.garronor.doctor.provider.model.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeekly;

public class ClinicWeeklyData {

    private ClinicWeekly weekly;

    public ClinicWeekly getWeekly() {
        return weekly;
    }

    @Override
    public String toString() {
        return "ClinicWeeklyData{" +
                "weekly=" + weekly +
                '}';
    }
}

/*
 * Response payload that wraps the list of ClinicPlan entries, with a toString that prints the
 * list.
 */
package com.garronor.doctor.provider.model.network.http.response.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;

import java.util.List;

public class ClinicPlanData {

    private List<ClinicPlan> clinicPlan;

    public List<ClinicPlan> getClinicPlan() {
        return clinicPlan;
    }

    @Override
    public String toString() {
        return "ClinicPlanData{" +
                "clinicPlan=" + clinicPlan +
                '}';
    }
}

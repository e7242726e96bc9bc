/*
 * Pairs a clinic id with a list of ClinicPlan entries, both readable and writable; the id defaults
 * to 0 and the list to null until set.
 */
package com.garronor.doctor.provider.model.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;

import java.util.List;

public class PostClinicPlan {

    private long clinicId;

    private List<ClinicPlan> clinicPlan;

    public List<ClinicPlan> getClinicPlan() {
        return clinicPlan;
    }

    public void setClinicPlan(List<ClinicPlan> clinicPlan) {
        this.clinicPlan = clinicPlan;
    }

    public long getClinicId() {
        return clinicId;
    }

    public void setClinicId(long clinicId) {
        this.clinicId = clinicId;
    }
}

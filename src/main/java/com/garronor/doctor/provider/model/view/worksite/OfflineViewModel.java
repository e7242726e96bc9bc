/*
 * Gathers what one offline clinic row needs: the Clinic itself, its plans, schedules, display
 * items, an optional recommendation and a plan type. setClinic also caches the clinic's feature
 * list, which WorkSiteViewModel reads through getFeatureCount and getFeature to place one row per
 * feature beneath the clinic row. A non-null clinicRecommend makes WorkSiteViewModel report that
 * clinic row as TYPE_CLINIC_PIC instead of TYPE_CLINIC.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicRecommend;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;

import java.util.List;

/**
 * Description: 线下工作室
 */
public class OfflineViewModel {

    private Clinic clinic;

    private int planType;

    private List<ClinicPlan> clinicPlans;
    private List<ClinicSchedule> schedules;
    private List<ProfileClinicItem> items;
    private ClinicRecommend clinicRecommend;

    /**
     * Set only by setClinic with a non-null clinic; calling setClinic(null) leaves the previously
     * cached features in place.
     */
    private List<Clinic.Feature> features;

    public Clinic getClinic() {
        return clinic;
    }

    public void setClinic(Clinic clinic) {
        this.clinic = clinic;
        if (clinic != null) {
            this.features = clinic.getFeatures();
        }
    }

    public List<Clinic.Feature> getFeatures() {
        return features;
    }

    public int getFeatureCount() {
        return features != null ? features.size() : 0;
    }

    public Clinic.Feature getFeature(int i) {
        // Returns null when features is null or i is at or past the end; WorkSiteViewModel.getItem
        // only passes pos - count, which is at least 0 at that point.
        return features != null && i < features.size() ? features.get(i) : null;
    }

    public List<ClinicPlan> getClinicPlans() {
        return clinicPlans;
    }

    public void setClinicPlans(List<ClinicPlan> clinicPlans) {
        this.clinicPlans = clinicPlans;
    }

    public List<ClinicSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ClinicSchedule> schedules) {
        this.schedules = schedules;
    }

    public ClinicRecommend getClinicRecommend() {
        return clinicRecommend;
    }

    public void setClinicRecommend(ClinicRecommend clinicRecommend) {
        this.clinicRecommend = clinicRecommend;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public List<ProfileClinicItem> getItems() {
        return items;
    }

    public void setItems(List<ProfileClinicItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object o) {
        return false; //直接返回false，必然会每次都更新
    }
}

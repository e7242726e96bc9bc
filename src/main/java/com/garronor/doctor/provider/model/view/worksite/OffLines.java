/*
 * Five lists read by Gson in one object: ClinicPlan, Clinic, ClinicSchedule and ClinicRecommend
 * entries, plus service-type strings. Nothing here links one list to another, so matching a
 * schedule to its clinic is left to the code that reads them. Each getter returns the stored list
 * itself.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicRecommend;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 线下门诊：计划、门诊、排班、推荐与服务类型
 */
public class OffLines implements Serializable {

    /**
     * Any of the five lists is null, not empty, when its key is missing from the JSON, so a reader
     * checks for null before iterating.
     */
    @Expose
    @SerializedName("clinicPlans")
    private List<ClinicPlan> clinicPlans;

    @Expose
    @SerializedName("clinics")
    private List<Clinic> clinics;

    @Expose
    @SerializedName("schedules")
    private List<ClinicSchedule> schedules;

    @Expose
    @SerializedName("recommendClinic")
    private List<ClinicRecommend> recommendClinic;

    /**
     * Held as plain strings; nothing here limits which values appear or removes duplicates.
     */
    @Expose
    @SerializedName("serviceTypes")
    private List<String> serviceTypes;

    public List<ClinicPlan> getClinicPlans() {
        return clinicPlans;
    }

    public void setClinicPlans(List<ClinicPlan> clinicPlans) {
        this.clinicPlans = clinicPlans;
    }

    public List<Clinic> getClinics() {
        return clinics;
    }

    public void setClinics(List<Clinic> clinics) {
        this.clinics = clinics;
    }

    public List<ClinicSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ClinicSchedule> schedules) {
        this.schedules = schedules;
    }

    public List<ClinicRecommend> getRecommendClinic() {
        return recommendClinic;
    }

    public void setRecommendClinic(List<ClinicRecommend> recommendClinic) {
        this.recommendClinic = recommendClinic;
    }

    public List<String> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<String> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }
}

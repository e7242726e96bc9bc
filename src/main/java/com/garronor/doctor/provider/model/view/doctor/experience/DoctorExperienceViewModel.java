/*
 * Tags a doctor work-experience record with resume type 1, so it can share a resume entry list
 * with education records, which report 2.
 */
package com.garronor.doctor.provider.model.view.doctor.experience;

import com.garronor.doctor.provider.dal.pojo.DoctorExperience;

import java.io.Serializable;

public class DoctorExperienceViewModel extends DoctorExperience implements IDoctorResumeViewModel, Serializable {

    public DoctorExperienceViewModel() {
        super();
    }

    public DoctorExperienceViewModel(DoctorExperience obj) {
        super(obj);
    }

    @Override
    public int getType() {
        return 1;
    }
}

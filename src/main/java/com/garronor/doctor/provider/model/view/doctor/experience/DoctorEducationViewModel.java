/*
 * Tags a doctor education record with resume type 2, so it can share a resume entry list with
 * experience records, which report 1.
 */
package com.garronor.doctor.provider.model.view.doctor.experience;

import com.garronor.doctor.provider.dal.pojo.DoctorEducation;

import java.io.Serializable;

public class DoctorEducationViewModel extends DoctorEducation implements IDoctorResumeViewModel, Serializable{


    public DoctorEducationViewModel() {
        super();
    }

    public DoctorEducationViewModel(DoctorEducation obj) {
        super(obj);
    }

    @Override
    public int getType() {
        return 2;
    }
}

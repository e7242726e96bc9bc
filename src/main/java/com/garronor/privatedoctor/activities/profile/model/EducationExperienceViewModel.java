/*
 * Adapts a stored education to an experience row, or stands for the add row when built from tips.
 * In that case every getter returns null and the row is never current.
 */
package com.garronor.privatedoctor.activities.profile.model;

import com.garronor.doctor.provider.dal.pojo.DoctorEducation;

/**
 * An education: the school with its logo, and the major; one with no end time is current.
 */
public class EducationExperienceViewModel extends ExperienceViewModel {

    private final DoctorEducation mEducation;

    public EducationExperienceViewModel(DoctorEducation education) {
        super(null);
        mEducation = education;
    }

    public EducationExperienceViewModel(String addTips) {
        super(addTips);
        mEducation = null;
    }

    @Override
    public int getExperienceTyp() {
        // Type 1 marks education rows; work rows use 0.
        return 1;
    }

    @Override
    public Long getExperienceId() {
        return mEducation == null ? null : mEducation.getId();
    }

    @Override
    public String getExperienceThumbnail() {
        return mEducation == null ? null : mEducation.getSchoolLogo();
    }

    @Override
    public String getExperienceName() {
        return mEducation == null ? null : mEducation.getSchool();
    }

    @Override
    public String getExperienceTitle() {
        return mEducation == null ? null : mEducation.getMajor();
    }

    @Override
    public boolean isShowCurrent() {
        // A null end time means still studying, the same rule the edit form follows when it leaves
        // endTime out.
        return mEducation != null && mEducation.getEndTime() == null;
    }
}

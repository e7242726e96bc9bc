/*
 * Adapts a stored work experience to an experience row, or stands for the add row when built from
 * tips. In that case the getters return null and the row is never current.
 */
package com.garronor.privatedoctor.activities.profile.model;

import com.garronor.doctor.provider.dal.pojo.DoctorExperience;

/**
 * A work experience: the hospital, and the department with the title.
 */
public class WorkExperienceViewModel extends ExperienceViewModel {

    private final DoctorExperience mExperience;

    public WorkExperienceViewModel(DoctorExperience experience) {
        super(null);
        mExperience = experience;
    }

    public WorkExperienceViewModel(String addTips) {
        super(addTips);
        mExperience = null;
    }

    @Override
    public int getExperienceTyp() {
        return 0;
    }

    @Override
    public Long getExperienceId() {
        return mExperience == null ? null : mExperience.getId();
    }

    @Override
    public String getExperienceThumbnail() {
        // Work rows have no thumbnail, even when an entry is present.
        return null;
    }

    @Override
    public String getExperienceName() {
        return mExperience == null ? null : mExperience.getHospital();
    }

    @Override
    public String getExperienceTitle() {
        // The two values are joined with one space, so department Cardiology and title Attending
        // give Cardiology Attending.
        return mExperience == null ? null : mExperience.getDepartment() + " " + mExperience.getTitle();
    }

    @Override
    public boolean isShowCurrent() {
        return mExperience != null && mExperience.isCurrent();
    }
}

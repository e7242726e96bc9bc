package com.garronor.privatedoctor.activities.profile.model;

/**
 * One row of the doctor's work (type 0) or education (type 1) experience; a row with add tips is
 * the entry that adds a new one.
 */
public abstract class ExperienceViewModel {

    private final String mAddTips;

    protected ExperienceViewModel(String addTips) {
        mAddTips = addTips;
    }

    public String getAddTips() {
        return mAddTips;
    }

    public abstract int getExperienceTyp();

    public abstract Long getExperienceId();

    public abstract String getExperienceThumbnail();

    public abstract String getExperienceName();

    public abstract String getExperienceTitle();

    public abstract boolean isShowCurrent();
}

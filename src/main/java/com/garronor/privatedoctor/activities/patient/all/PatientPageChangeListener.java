package com.garronor.privatedoctor.activities.patient.all;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab highlight with the pages of {@link DoctorAllPatientActivity} and checks the tab of
 * the page shown.
 */
class PatientPageChangeListener implements ViewPager.OnPageChangeListener {

    private final DoctorAllPatientActivity activity;

    PatientPageChangeListener(DoctorAllPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.highlightBg.setTranslationX((position + positionOffset) * activity.indicatorWidth);
    }

    @Override
    public void onPageSelected(int position) {
        (position == 0 ? activity.leftRadio : activity.rightRadio).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

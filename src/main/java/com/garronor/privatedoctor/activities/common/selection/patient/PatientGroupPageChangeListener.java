package com.garronor.privatedoctor.activities.common.selection.patient;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab highlight with the pages of {@link PatientGroupChooseActivity}; on a new page its
 * tab is checked and the footer shows that page's choice, or hides when it has none to offer.
 */
class PatientGroupPageChangeListener implements ViewPager.OnPageChangeListener {

    private final PatientGroupChooseActivity activity;

    PatientGroupPageChangeListener(PatientGroupChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.highlightView.setTranslationX((position + positionOffset) * activity.tabWidth);
    }

    @Override
    public void onPageSelected(int position) {
        (position == 0 ? activity.allRadio : activity.departRadio).setChecked(true);
        PatientGroupSelectFragment page = position == 0 ? activity.myPatientFragment : activity.departFragment;
        PatientGroupSelectFragment other = position == 0 ? activity.departFragment : activity.myPatientFragment;
        // Patients of both lists cannot be messaged together: only this page's choice counts.
        if (other != null && !other.getSelected().isEmpty()) {
            activity.showMixedToast();
        }
        activity.setFooterVisible(page != null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

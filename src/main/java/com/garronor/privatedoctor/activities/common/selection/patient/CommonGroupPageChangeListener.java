/*
 * Keeps the tab RadioGroup and the footer in step as the user swipes between the two pages of
 * CommonPatientGroupChooseActivity.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.support.v4.view.ViewPager;

import com.garronor.privatedoctor.R;

/**
 * Checks the tab of the page shown in {@link CommonPatientGroupChooseActivity} and shows its
 * choice in the footer.
 */
class CommonGroupPageChangeListener implements ViewPager.OnPageChangeListener {

    private final CommonPatientGroupChooseActivity activity;

    CommonGroupPageChangeListener(CommonPatientGroupChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 maps to the left tab and every other position to the right one.
        activity.radioGroup.check(position == 0 ? R.id.rb_left : R.id.rb_right);
        // A null allFragment means the pages are not set up yet, so the footer is left alone.
        if (activity.allFragment != null) {
            activity.updateFooter();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

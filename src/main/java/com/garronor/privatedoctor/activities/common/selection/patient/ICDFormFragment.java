package com.garronor.privatedoctor.activities.common.selection.patient;

import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;

/**
 * The tabs of {@link CommonPatientGroupChooseActivity}: all patients on the left, groups on the
 * right.
 */
class ICDFormFragment implements RadioGroup.OnCheckedChangeListener {

    private final CommonPatientGroupChooseActivity activity;

    ICDFormFragment(CommonPatientGroupChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.viewPager.setCurrentItem(checkedId == R.id.rb_right ? 1 : 0);
    }
}

package com.garronor.privatedoctor.activities.patient.all;

import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;

/**
 * The tabs of {@link DoctorAllPatientActivity}: the right one shows the department's patients.
 */
class SelectorCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final DoctorAllPatientActivity activity;

    SelectorCheckedChangeListener(DoctorAllPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.viewPager.setCurrentItem(checkedId == R.id.rb_right ? 1 : 0);
    }
}

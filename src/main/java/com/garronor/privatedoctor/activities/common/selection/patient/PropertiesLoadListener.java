package com.garronor.privatedoctor.activities.common.selection.patient;

import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;

/**
 * The tabs of {@link PatientGroupChooseActivity}: the right one shows the department's page.
 */
class PropertiesLoadListener implements RadioGroup.OnCheckedChangeListener {

    private final PatientGroupChooseActivity activity;

    PropertiesLoadListener(PatientGroupChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.viewPager.setCurrentItem(checkedId == R.id.rb_right ? 1 : 0);
    }
}

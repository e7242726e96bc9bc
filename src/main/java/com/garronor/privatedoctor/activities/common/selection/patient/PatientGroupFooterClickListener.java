/*
 * Handles the footer of PatientGroupChooseActivity for the page on show: page 0 is
 * myPatientFragment and any other page is departFragment. Confirm returns that page's choice
 * together with the department it came from.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.app.Activity;
import android.content.Intent;

import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;

import java.util.ArrayList;

/**
 * The footer of {@link PatientGroupChooseActivity}: checks all of the current page, or returns its
 * patients under "selected" with "deptId" (-1 for my own patients).
 */
class PatientGroupFooterClickListener implements SelectionFooterView.OnFooterClickEventListener {

    private final PatientGroupChooseActivity activity;

    PatientGroupFooterClickListener(PatientGroupChooseActivity activity) {
        this.activity = activity;
    }

    private PatientGroupSelectFragment currentPage() {
        return activity.viewPager.getCurrentItem() == 0 ? activity.myPatientFragment : activity.departFragment;
    }

    @Override
    public void onCheckAllStatusChanged(boolean isChecked) {
        PatientGroupSelectFragment page = currentPage();
        // The page field is null until its fragment exists, and check-all is ignored until then.
        if (page != null) {
            page.setAllChecked(isChecked);
        }
    }

    @Override
    public void onConfirmClick() {
        PatientGroupSelectFragment page = currentPage();
        // With no page or nothing chosen, confirm does nothing.
        if (page == null || page.getSelected().isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("selected", new ArrayList<>(page.getSelected()));
        // The caller tells department picks from the doctor's own patients by deptId, with -1
        // marking the doctor's own page.
        data.putExtra("deptId", activity.isDepartTab() ? activity.getDeptId() : -1L);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}

/*
 * Routes the footer of PatientMultiChooseActivity to its single patientFragment. That fragment
 * must already exist, because neither handler checks it for null.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.app.Activity;
import android.content.Intent;

import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;

import java.util.ArrayList;

/**
 * The footer of {@link PatientMultiChooseActivity}: checks all, or returns the patients chosen
 * under "selected".
 */
class MultiChooseFooterClickListener implements SelectionFooterView.OnFooterClickEventListener {

    private final PatientMultiChooseActivity activity;

    MultiChooseFooterClickListener(PatientMultiChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckAllStatusChanged(boolean isChecked) {
        activity.patientFragment.setAllChecked(isChecked);
    }

    @Override
    public void onConfirmClick() {
        // Confirming with nothing chosen is ignored, and the screen stays open.
        if (activity.patientFragment.getSelected().isEmpty()) {
            return;
        }
        // The choice is copied into an ArrayList so it travels as a Serializable extra.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selected", new ArrayList<>(activity.patientFragment.getSelected())));
        activity.finish();
    }
}

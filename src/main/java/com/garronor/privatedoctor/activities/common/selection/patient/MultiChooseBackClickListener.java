/*
 * Finishes the activity without calling setResult, so the caller receives Android's default
 * RESULT_CANCELED and no data.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.view.View;

/**
 * Back in {@link PatientMultiChooseActivity}: closes it without a result.
 */
class MultiChooseBackClickListener implements View.OnClickListener {

    private final PatientMultiChooseActivity activity;

    MultiChooseBackClickListener(PatientMultiChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Takes the department id from the prepare step and sets up PatientGroupChooseActivity from its
 * launch intent. The fields deptId, mode and buttonText are written first, then initViews,
 * readSelected and loadPatients run in that order. An error from the prepare step closes the
 * activity instead, so none of this setup happens.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Intent;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.log.Logger;

import rx.Subscriber;

/**
 * Sets {@link PatientGroupChooseActivity} up from its intent once the doctor's department is known:
 * "deptId" (else the doctor's), "mode" (else NORMAL) and "button_text"; then its views and lists.
 */
class PatientGroupPrepareSubscriber extends Subscriber<Long> {

    private static final String TAG = "PatientGroupPrepare";

    private final PatientGroupChooseActivity activity;
    private final Intent intent;

    PatientGroupPrepareSubscriber(PatientGroupChooseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onNext(Long doctorDeptId) {
        long deptId = intent.getLongExtra("deptId", -1L);
        // Only a positive "deptId" extra is used. A zero, negative or absent extra (read as -1)
        // falls back to the emitted id, which is itself -1 when there is none. For example, an
        // extra of 0 and an emitted 12 give 12.
        activity.deptId = deptId > 0 ? deptId : doctorDeptId;
        activity.mode = (PatientGroupChooseActivity.ChooseMode) intent.getSerializableExtra("mode");
        if (activity.mode == null) {
            activity.mode = PatientGroupChooseActivity.ChooseMode.NORMAL;
        }
        activity.buttonText = intent.getStringExtra("button_text");
        if (activity.buttonText == null) {
            activity.buttonText = activity.getString(R.string.confirm);
        }
        // These three calls come only after deptId, mode and buttonText are set.
        activity.initViews();
        activity.readSelected();
        activity.loadPatients();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(TAG, e);
        // The error is logged and the screen is closed rather than left without fields or views
        // set up.
        activity.finish();
    }
}

/*
 * Confirm handler that asks the activity's presenter to apply the activity's current trial service
 * to all of the department's patients, passing the activity's own departId along with it.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * “要将老患者的随访期也改为…吗？”：选“修改”时把新的随访期同步给科室的老患者
 */
class DirectorDialogListener extends ConfirmDialog.ConfirmDialogListener {

    private final DepartmentDirectorTrialSeriviceActivity activity;

    DirectorDialogListener(DepartmentDirectorTrialSeriviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.presenter.modifyAllFreeDays(activity.trialService, activity.departId);
    }
}

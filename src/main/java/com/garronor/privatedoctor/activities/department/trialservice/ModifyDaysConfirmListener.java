/*
 * Dialog handler for after a save. Confirm queues the batch update of the patients' free days and
 * then closes the screen straight away, without waiting for that request's reply. Cancel only
 * closes the screen.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * 保存后询问是否把新的随访期也改给老患者；两种回答都以 RESULT_OK 关闭页面
 */
class ModifyDaysConfirmListener implements ConfirmDialog.DialogClickListener {

    private final DepartmentTrialServiceActivity activity;

    ModifyDaysConfirmListener(DepartmentTrialServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.presenter.modifyAllFreeDays(activity.trialService);
        activity.finishWithResult();
    }

    @Override
    public void onCancel(Dialog dialog) {
        activity.finishWithResult();
    }
}

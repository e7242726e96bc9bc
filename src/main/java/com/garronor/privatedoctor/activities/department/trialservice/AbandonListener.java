/*
 * Only cancel is overridden, so cancelling closes the page while the confirm button runs only what
 * the base listener does.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * 保存被服务器拒绝（202）：“继续设置”留在本页，“放弃”关闭本页
 */
class AbandonListener extends ConfirmDialog.ConfirmDialogListener {

    private final DepartmentTrialServiceActivity activity;

    AbandonListener(DepartmentTrialServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {
        activity.finish();
    }
}

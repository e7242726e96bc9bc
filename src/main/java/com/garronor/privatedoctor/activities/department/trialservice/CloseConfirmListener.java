/*
 * Confirming finishes the activity without saving; cancel is not overridden, so it runs only what
 * the base listener does.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * “设置尚未保存，是否仍关闭？”：确认即放弃修改关闭页面
 */
class CloseConfirmListener extends ConfirmDialog.ConfirmDialogListener {

    private final DepartmentTrialServiceActivity activity;

    CloseConfirmListener(DepartmentTrialServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.finish();
    }
}

/*
 * On confirm, sends template number position to the activity's current patient and department
 * through its presenter. The position is fixed when the dialog is made, while patientId and
 * departId are read when the user confirms.
 */
package com.garronor.privatedoctor.activities.department.chat.smstemplate;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * 确认发送短信模版：以第 position 个模版通知患者
 */
class SmsAlertConfirmListener extends ConfirmDialog.ConfirmDialogListener {

    private final DepartmentSmsTemplateActivity activity;
    private final int position;

    SmsAlertConfirmListener(DepartmentSmsTemplateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.presenter.sendSms(activity.patientId, activity.departId, position);
    }
}

/*
 * On confirm, asks the presenter to delete the account at position in the activity's list,
 * together with the activity's departId; the account is looked up when the user confirms, not when
 * the dialog opens.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * “确认删除该帐号？”：删除列表中第 position 个账户
 */
class DeleteAccountListener extends ConfirmDialog.ConfirmDialogListener {

    private final DepartmentSettlementAccountModeActivity activity;
    private final int position;

    DeleteAccountListener(DepartmentSettlementAccountModeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.presenter.deleteAccount(activity.departId, activity.accounts.get(position));
    }
}

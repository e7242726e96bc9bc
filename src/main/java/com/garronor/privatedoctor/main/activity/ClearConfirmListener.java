package com.garronor.privatedoctor.main.activity;

import android.app.Dialog;

import com.garronor.privatedoctor.customview.ConfirmDialog;

/**
 * Clears the free-call records of {@link PhoneCallRecordActivity} once the doctor confirms.
 */
class ClearConfirmListener extends ConfirmDialog.ConfirmDialogListener {

    private final PhoneCallRecordActivity activity;

    ClearConfirmListener(PhoneCallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.presenter.clearRecords();
    }
}

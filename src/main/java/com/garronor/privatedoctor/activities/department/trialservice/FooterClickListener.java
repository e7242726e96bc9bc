/*
 * Click handler that opens the settlement account form for the activity's department. It builds
 * the intent with SettlementFormActivity.createIntent and the activity's departId, and leaves the
 * list activity running underneath.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.view.View;

import com.garronor.privatedoctor.activities.doctor.settlement.SettlementFormActivity;

/**
 * 列表底部“添加账户”：打开科室的新账户表单
 */
class FooterClickListener implements View.OnClickListener {

    private final DepartmentSettlementAccountModeActivity activity;

    FooterClickListener(DepartmentSettlementAccountModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(SettlementFormActivity.createIntent(activity, activity.departId));
    }
}

/*
 * Forwards add-patient clicks to the view's listener. The listener is read at click time, so one
 * set after construction still receives clicks; with no listener, the click is ignored.
 */
package com.garronor.privatedoctor.activities.department.session.view;

import android.view.View;

/**
 * 添加患者按钮：转给 DeptEmptyPatientView 的监听者
 */
class AddPatientClickListener implements View.OnClickListener {

    private final DeptEmptyPatientView view;

    AddPatientClickListener(DeptEmptyPatientView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onAddPatientClick();
        }
    }
}

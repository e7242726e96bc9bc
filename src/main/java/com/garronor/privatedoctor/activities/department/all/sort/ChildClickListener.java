/*
 * Opens a chat with the clicked patient in DeptPatientSortActivity's expandable list, using the
 * patient's id and department id.
 */
package com.garronor.privatedoctor.activities.department.all.sort;

import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;

/**
 * 点击患者：打开与该患者的科室聊天
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final DeptPatientSortActivity activity;

    ChildClickListener(DeptPatientSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter child at this group and child position wraps the DeptPatient that was
        // clicked.
        DeptPatient patient = activity.adapter.getChild(groupPosition, childPosition).getPatient();
        ChatRoute.startPatientChat(activity, patient.getId(), patient.getDepartId());
        // Returning true marks the click as handled, so the list does nothing more with it.
        return true;
    }
}

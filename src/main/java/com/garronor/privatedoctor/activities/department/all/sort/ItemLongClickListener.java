/*
 * Handles a long press on DeptPatientSortActivity's expandable patient list. The flat position is
 * turned into a group and child position, and for a patient row a sheet menu titled with the
 * patient's name opens. The menu item with action 9 opens PatientAliasActivity for that patient,
 * passing its department, patient id and the group and child positions.
 */
package com.garronor.privatedoctor.activities.department.all.sort;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.privatedoctor.activities.base.patient.PatientAliasActivity;
import com.wangjie.androidbucket.customviews.verticalmenu.SheetComplexDialog;
import com.wangjie.androidbucket.customviews.verticalmenu.SheetItem;

/**
 * 长按患者弹出菜单；“设置”(9) 打开该患者的备注设置
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final DeptPatientSortActivity activity;

    ItemLongClickListener(DeptPatientSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The flat position counts visible group and child rows together, so it is unpacked before
        // any adapter lookup.
        long packed = activity.expandableList.getExpandableListPosition(position);
        // Group header rows return false, which leaves the long press unconsumed.
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }
        // These are final so the dialog listener can pass them to PatientAliasActivity.
        final int group = ExpandableListView.getPackedPositionGroup(packed);
        final int child = ExpandableListView.getPackedPositionChild(packed);
        final DeptPatient patient = activity.adapter.getChild(group, child).getPatient();
        // The menu items come from the activity's createSheetItems, and the dialog shows a cancel
        // entry labelled "取消".
        new SheetComplexDialog(activity, -1, patient.getDisplayName(), "取消", activity.createSheetItems(),
                new SheetComplexDialog.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClick(SheetItem item, int position) {
                        // Any action other than 9 does nothing here.
                        if (item.getAction() == 9) {
                            activity.startActivity(PatientAliasActivity.newIntent(activity, patient.getDepartId(), patient.getPatientId(), group, child));
                        }
                    }
                }).show();
        // Returning true consumes the long press on a patient row.
        return true;
    }
}

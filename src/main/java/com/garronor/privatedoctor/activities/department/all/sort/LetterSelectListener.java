/*
 * Jumps the expandable patient list to the group whose name equals the touched letter, scanning
 * the adapter's groups in order; a letter with no matching group leaves the list where it is.
 */
package com.garronor.privatedoctor.activities.department.all.sort;

import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;

/**
 * 触摸右侧字母条：列表跳到该字母的组
 */
class LetterSelectListener implements AssortView.OnTouchAssortListener {

    private final DeptPatientSortActivity activity;

    LetterSelectListener(DeptPatientSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchAssortListener(String letter) {
        for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
            if (letter.equals(activity.adapter.getGroup(i).getName())) {
                activity.expandableList.setSelectedGroup(i);
                return;
            }
        }
    }
}

/*
 * Sets a group's selected flag when that group expands, keeping activity.groups in step with the
 * list's expanded state.
 */
package com.garronor.privatedoctor.activities.patient.common.selectmultiple;

import android.widget.ExpandableListView;

/**
 * Marks a group of {@link CommonPatientSelectMultipleActivity} as open when it expands.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final CommonPatientSelectMultipleActivity activity;

    GroupExpandListener(CommonPatientSelectMultipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // groupPosition indexes activity.groups directly, so that list must hold the groups in the
        // same order as the list view shows them.
        activity.groups.get(groupPosition).setSelected(true);
    }
}

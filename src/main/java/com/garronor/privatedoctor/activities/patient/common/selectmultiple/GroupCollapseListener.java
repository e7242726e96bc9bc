/*
 * Clears a group's selected flag when that group collapses, keeping activity.groups in step with
 * the list's expanded state.
 */
package com.garronor.privatedoctor.activities.patient.common.selectmultiple;

import android.widget.ExpandableListView;

/**
 * Marks a group of {@link CommonPatientSelectMultipleActivity} as closed when it collapses.
 */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    private final CommonPatientSelectMultipleActivity activity;

    GroupCollapseListener(CommonPatientSelectMultipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // groupPosition indexes activity.groups directly, so that list must hold the groups in the
        // same order as the list view shows them.
        activity.groups.get(groupPosition).setSelected(false);
    }
}

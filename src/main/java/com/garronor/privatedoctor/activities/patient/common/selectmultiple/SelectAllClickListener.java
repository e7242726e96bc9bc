/*
 * Applies the select-all checkbox to every patient item in every group of the activity. It then
 * redraws the list and refreshes the selected count.
 */
package com.garronor.privatedoctor.activities.patient.common.selectmultiple;

import android.view.View;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.media.SelectableItem;

import java.util.List;

/**
 * The select-all box of {@link CommonPatientSelectMultipleActivity}: checks or unchecks every patient.
 */
class SelectAllClickListener implements View.OnClickListener {

    private final CommonPatientSelectMultipleActivity activity;

    SelectAllClickListener(CommonPatientSelectMultipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled itself by the time its OnClickListener runs, so this is
        // the new state the user just chose.
        boolean selected = activity.selectAllCheckBox.isChecked();
        for (List<SelectableItem<Patient>> patients : activity.patientsByGroup) {
            for (SelectableItem<Patient> patient : patients) {
                patient.setSelected(selected);
            }
        }
        // The adapter may still be null if the click comes before setupExpandableList has run. The
        // items are still updated, and the list shows them when it is built.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        // Called even when there are no patients, so the count shown always matches the items.
        activity.updateSelectedCount();
    }
}

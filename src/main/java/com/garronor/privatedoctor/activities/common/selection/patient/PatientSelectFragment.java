/*
 * Shows the patients of the given groups as one group holding each patient once, with the group
 * title taken from the "select all" string.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择患者: every patient of the groups given, once each, in one list.
 */
public class PatientSelectFragment extends PatientGroupSelectFragment {

    public void setPatients(List<PatientGroupItem> groups) {
        PatientGroupItem all = new PatientGroupItem(BaseApplication.getInstance().getString(R.string.patient_select_all_group));
        List<Long> checked = new ArrayList<>();
        Set<Long> added = new HashSet<>();
        for (PatientGroupItem group : groups) {
            // All groups' checked ids are gathered before any patient is added, so every
            // addPatient call sees the complete list.
            checked.addAll(group.getCheckedIds());
        }
        for (PatientGroupItem group : groups) {
            for (BasePatient patient : group.getPatients()) {
                // A patient listed in several groups is added only where it first appears, keeping
                // first-seen order.
                if (added.add(patient.getId())) {
                    all.addPatient(patient, checked);
                }
            }
        }
        List<PatientGroupItem> items = new ArrayList<>();
        items.add(all);
        // setGroups then rebuilds the rows and the selection from this single group.
        setGroups(items);
    }
}

/*
 * Builds the selection data for CommonPatientSelectMultipleActivity as two parallel lists: one
 * item per group, and one list of patient items per group. PatientManager is read inside run(), on
 * whatever thread executes the task. The finished lists are then posted to the UI thread, where
 * they are appended to the activity's own lists and setupExpandableList is called. Every group and
 * patient item is built as a fresh SelectableItem, so nothing starts out selected.
 */
package com.garronor.privatedoctor.activities.patient.common.selectmultiple;

import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.media.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the doctor's patient groups and their patients for {@link CommonPatientSelectMultipleActivity},
 * then builds its list on the main thread.
 */
class PatientLoadTask implements Runnable {

    private final CommonPatientSelectMultipleActivity activity;

    PatientLoadTask(CommonPatientSelectMultipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The two lists share their indices: groups.get(i) owns patientsByGroup.get(i). Every loop
        // pass adds to both lists so that they stay the same length.
        final List<SelectableItem<PatientGroupViewModel>> groups = new ArrayList<>();
        final List<List<SelectableItem<Patient>>> patientsByGroup = new ArrayList<>();
        for (PatientGroupViewModel group : new PatientManager().getPatientGroupViewModelExactList()) {
            List<SelectableItem<Patient>> patients = new ArrayList<>();
            // A group with a null patient list still gets an empty list. Without it, the indices
            // of the two lists would drift apart.
            if (group.getPatientList() != null) {
                for (PatientViewModel patient : group.getPatientList()) {
                    patients.add(new SelectableItem<Patient>(patient));
                }
            }
            groups.add(new SelectableItem<>(group));
            patientsByGroup.add(patients);
        }
        // The activity's lists and views are only touched here, on the UI thread, once all reading
        // has finished.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The items are appended, not swapped in, so the activity's lists must be empty
                // when the task runs. Otherwise every group would be added a second time.
                activity.groups.addAll(groups);
                activity.patientsByGroup.addAll(patientsByGroup);
                activity.setupExpandableList();
            }
        });
    }
}

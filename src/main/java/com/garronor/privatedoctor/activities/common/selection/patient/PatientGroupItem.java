package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一组可选的患者: the group's name, its patients and which of them are chosen already.
 */
public class PatientGroupItem implements Serializable {

    private final String name;
    private final List<BasePatient> patients = new ArrayList<>();
    private final Set<Long> checkedIds = new HashSet<>();

    public PatientGroupItem(String name) {
        this.name = name;
    }

    /** Adds the patient, chosen when its id is among selectedIds. */
    public void addPatient(BasePatient patient, List<Long> selectedIds) {
        patients.add(patient);
        if (selectedIds != null && selectedIds.contains(patient.getId())) {
            checkedIds.add(patient.getId());
        }
    }

    public String getName() {
        return name;
    }

    public List<BasePatient> getPatients() {
        return patients;
    }

    public Set<Long> getCheckedIds() {
        return checkedIds;
    }
}

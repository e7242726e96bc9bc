package com.garronor.privatedoctor.common;

import android.content.Context;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.privatedoctor.adapter.GroupAdapter;

import java.util.List;

/** The group list's adapter (GroupAdapter) under the names the group list screen calls. */
public class GroupListAdapter extends GroupAdapter {

    public GroupListAdapter(Context context, boolean isDept) {
        super(context, isDept);
    }

    public void setPatientGroups(List<PatientGroupViewModel> groups) {
        setData(groups);
    }

    public void setDeptGroups(List<DepartmentPatientGroupViewModel> groups) {
        setDeptData(groups);
    }

    public List<PatientGroupViewModel> getPatientGroups() {
        return getPatientData();
    }

    public List<DepartmentPatientGroupViewModel> getDeptGroups() {
        return getDeptData();
    }

    public void movePatientGroup(int position, PatientGroupViewModel group) {
        insert(position, group);
    }

    public void moveDeptGroup(int position, DepartmentPatientGroupViewModel group) {
        insertDept(position, group);
    }
}

/*
 * View model for a department patient group, sortable by pinyin on its group name, that carries a
 * nested list of group view models and a size. size follows the list's length whenever a non-null
 * list is supplied, but it can also be set on its own, so a group can report a count without
 * holding its members.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.List;

public class DepartmentGroupViewModel extends DeptPatientGroup implements PinyinKeySortable {

    private static final String TAG = DepartmentGroupViewModel.class.getSimpleName();

    private List<DepartmentGroupViewModel> patientList;

    private int size;

    public DepartmentGroupViewModel() {
        super();
    }

    public DepartmentGroupViewModel(DeptPatientGroup departmentPatients) {
        super(departmentPatients);
    }

    public DepartmentGroupViewModel(DeptPatientGroup departmentPatients, List<DepartmentGroupViewModel> patientList) {
        super(departmentPatients);
        this.patientList = patientList;
        if (patientList != null) {
            this.size = patientList.size();
        }
    }

    /**
     * Sets the count without a list, so getPatientList stays null while getSize reports the given
     * number.
     */
    public DepartmentGroupViewModel(DeptPatientGroup departmentPatients, int size) {
        super(departmentPatients);
        this.size = size;
    }

    @Override
    public String getPendKey() {
        return getGroupName();
    }

    public List<DepartmentGroupViewModel> getPatientList() {
        return patientList;
    }

    /**
     * Passing null keeps the previous size; for example, a group of 3 that is given null still
     * reports 3.
     */
    public void setPatientList(List<DepartmentGroupViewModel> patientList) {
        this.patientList = patientList;
        if (patientList != null) {
            this.size = patientList.size();
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

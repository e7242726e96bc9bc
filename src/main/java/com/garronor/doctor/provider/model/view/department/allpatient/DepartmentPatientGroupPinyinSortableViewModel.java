/*
 * Named group of patient view models that sorts by pinyin on its name, for grouped patient lists.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.ArrayList;
import java.util.List;

public class DepartmentPatientGroupPinyinSortableViewModel implements PinyinKeySortable {
    /**
     * Starts as an empty list, so getPatientViewModels is non-null until the setter is given null.
     */
    private List<DeptPatientViewModel> patientViewModels = new ArrayList<DeptPatientViewModel>();
    private String name;

    public List<DeptPatientViewModel> getPatientViewModels() {
        return patientViewModels;
    }

    public void setPatientViewModels(List<DeptPatientViewModel> patientViewModels) {
        this.patientViewModels = patientViewModels;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPendKey() {
        // The sort key is the name itself, and a null name gives a null key.
        return getName();
    }

    @Override
    public String toString() {
        return "PatientGroupPinyinSortableViewModel{" +
                "patientViewModels=" + patientViewModels +
                ", name='" + name + '\'' +
                '}';
    }
}

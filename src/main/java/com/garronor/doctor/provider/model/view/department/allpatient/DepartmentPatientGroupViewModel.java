/*
 * Extends DeptPatientGroup with a patient list and a separate size count, and uses the group name
 * as its sort key. Size follows the list whenever a non-null list is passed to the constructor or
 * to setPatientList. setSize and the size constructor set the count on its own, so it can differ
 * from the list's real length.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.List;

/**
 * 部门患者分组模型
 */

public class DepartmentPatientGroupViewModel extends DeptPatientGroup implements PinyinKeySortable {


    /**
     * 此分组的患者数量，设置患者列表时等于 list.size()，也可单独设置
     */
    private int size;

    /**
     * 此分组下患者列表
     */
    private List<DeptPatientViewModel> departmentPatientList;

    public DepartmentPatientGroupViewModel() {
    }

    public DepartmentPatientGroupViewModel(DeptPatientGroup patientGroup) {
        super(patientGroup);
    }

    public DepartmentPatientGroupViewModel(DeptPatientGroup patientGroup, List<DeptPatientViewModel> departmentPatientList) {
        super(patientGroup);
        this.departmentPatientList = departmentPatientList;
        if(departmentPatientList != null) {
            this.size = departmentPatientList.size();
        }
    }

    public DepartmentPatientGroupViewModel(DeptPatientGroup patientGroup, int size) {
        super(patientGroup);
        this.size = size;
    }

    /**
     * Supplies the group name as the pinyin sort key.
     */
    @Override
    public String getPendKey() {
        return getGroupName();
    }

    public List<DeptPatientViewModel> getPatientList() {
        return departmentPatientList;
    }

    /**
     * A null list leaves size at its previous value instead of resetting it to 0.
     */
    public void setPatientList(List<DeptPatientViewModel> departmentPatientList) {
        this.departmentPatientList = departmentPatientList;
        if(departmentPatientList != null) {
            this.size = departmentPatientList.size();
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

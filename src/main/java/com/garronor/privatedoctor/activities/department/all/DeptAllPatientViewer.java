/*
 * Callbacks that DeptAllPatientPresenter uses to deliver the ordered patient sections, the
 * department patient count and the result of a deletion.
 */
package com.garronor.privatedoctor.activities.department.all;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 科室所有患者 Viewer
 *
 */
public interface DeptAllPatientViewer extends Viewer {

    /**
     * 成功获取分组综合列表信息
     * @param groups 数据信息
     */
    void onPatientsCollectionLoad(List<DepartmentPatientCollectionViewModel> groups);

    /**
     * 成功删除科室成员
     */
    void onDeletePatientSuccess();

    /**
     * Gets the DAO patient count for the department, which is an int widened to long.
     */
    void onGetPatientNum(long size);
}

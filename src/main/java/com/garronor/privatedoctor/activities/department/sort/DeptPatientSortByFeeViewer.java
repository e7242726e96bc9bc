/*
 * Callbacks the presenter makes on the main thread: the grouped patient list, the department's
 * patient count, and a redraw request after an alias edit.
 */
package com.garronor.privatedoctor.activities.department.sort;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 按付费状态排序 科室患者
 */
public interface DeptPatientSortByFeeViewer extends Viewer {
    void onUpdateGroups(List<DepartmentPatientCollectionViewModel> groups);
    void onUpdatePatientCount(long count);
    void onShouldUpdate(Boolean value);
}

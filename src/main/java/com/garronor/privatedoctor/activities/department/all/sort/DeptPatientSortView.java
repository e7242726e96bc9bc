package com.garronor.privatedoctor.activities.department.all.sort;

import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 科室患者按字母排序的视图
 */
public interface DeptPatientSortView extends Viewer {

    /** 按首字母分好的组，以及科室患者总数 */
    void showPatientList(List<DeptPatientGroupOption> list, int totalNum);
}

package com.garronor.privatedoctor.activities.common.selection.sorter;

import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientSet;

import java.util.List;

/**
 * 人员分组/排序器 interface
 */
public interface PatientGroupSortable {

    /**
     * 对人员分组排序
     * @param filter 科室Id
     */
    PatientSet sort(List<PatientItem> list, long filter);
}

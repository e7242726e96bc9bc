/*
 * Wraps one department doctor view model as a child row of a grouped selection list. The choose
 * adapter reads the crew id, contact name and thumbnail from this model, and the model can be
 * swapped through the setter.
 */
package com.garronor.privatedoctor.activities.department.common.adapter;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.landelin.hippo.ui.controls.select.ChildOption;

/**
 * 科室团队成员Child选项
 * <p/>
 */
public class DeptCrewChildOption implements ChildOption {
    private static final String TAG = "DeptCrewChildOption";
    private DepartDoctorViewModel doctorViewModel;

    public DeptCrewChildOption(DepartDoctorViewModel doctorViewModel) {
        this.doctorViewModel = doctorViewModel;
    }

    public DepartDoctorViewModel getDoctorViewModel() {
        return doctorViewModel;
    }

    public void setDoctorViewModel(DepartDoctorViewModel doctorViewModel) {
        this.doctorViewModel = doctorViewModel;
    }

    @Override
    public int getType() {
        // Every child reports type 0, so all child rows share one type.
        return 0;
    }
}

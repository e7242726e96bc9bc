/*
 * Callback through which CommonDoctorSingleSelectedPresenter hands the sorted doctor groups to the
 * choosing screen.
 */
package com.garronor.privatedoctor.activities.department.common;

import com.garronor.privatedoctor.activities.department.common.adapter.DeptCrewGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface CommonDoctorSingleSelectedViewer extends Viewer {

    void onLoadDepartDoctors(List<DeptCrewGroupOption> data);

}

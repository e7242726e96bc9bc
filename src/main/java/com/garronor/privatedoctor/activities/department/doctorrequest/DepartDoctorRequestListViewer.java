/*
 * Callbacks the list presenter uses to deliver a reload result and to report that the dealed table
 * is cleared, on top of the single-request viewer.
 */
package com.garronor.privatedoctor.activities.department.doctorrequest;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.activities.department.doctorrequest.request.DepartDoctorRequestViewer;

import java.util.List;

public interface DepartDoctorRequestListViewer extends DepartDoctorRequestViewer {


	void onGetRequestDepartDoctors(List<DepartDoctorViewModel> departDoctorViewModels);

	void onClearDepartCrewDealedTable();
}

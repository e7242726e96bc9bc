/*
 * Screen callbacks that AddPatientPresenter calls, one for each query or request result. Failures
 * are routed instead through inherited Viewer methods such as showInfoDialog and showToastMessage.
 * Results from local lookups can be null when the database query fails.
 */
package com.garronor.privatedoctor.activities.patient;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.Supply;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface AddPatientViewer extends Viewer {
	void onQRCodeUrlLoaded(String url);

    void onSuppliesLoaded(List<Supply> supplyList);

	void onDepartInfoLoaded(DepartmentInfo info);

	void onCheckedPatientNumber(RequestPatient requestPatient);

	void onCheckedDeptPatientNumber(DeptRequestPatient requestPatient);

	void onCheckedWXPatient(BasePatient data);

	void onAddPatientSuccess(long patientId);

	void onApprovePatientRequest(BasePatient basePatient);
}

/*
 * Callbacks the presenter calls on the request screen once the approve or ignore call returns. The
 * activity implements them to save, show a message or close.
 */
package com.garronor.privatedoctor.activities.department.doctorrequest.request;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

public interface DepartDoctorRequestViewer extends Viewer {

    public void onApproveDepartDoctorRequest(DepartDoctorViewModel departDoctorViewModel);

    public void onIgnoreDepartDoctorRequest(DepartDoctorViewModel departDoctorViewModel);

    public void onIgnoreDepartDoctorRequestFailed();

}

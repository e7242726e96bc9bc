package com.garronor.privatedoctor.activities.patient.fragment.allpatient;

import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.privatedoctor.activities.base.patient.BaseAllPatientViewer;

import java.util.List;

/**
 * Viewer of the all-patients list.
 * 
 * <p>
 * See also {@link AllPatientPresenter}.
 * 
 */
public interface AllPatientViewer extends BaseAllPatientViewer<PatientCollectionViewModel> {
	/**
	 * Callback when loading of patient data is done.
	 *
	 * @param collections list of {@link PatientCollectionViewModel}.
	 */
	void onPatientsCollectionLoad(List<PatientCollectionViewModel> collections);

	/**
	 * Called after onPatientsCollectionLoad with the count of patients read from the database. The
	 * count is not taken from the loaded sections, which can overlap.
	 */
	void onGetPatientNum(long patientNum);

	/**
	 * Callback when deleting a patient succeeded.
	 */
	void onDeletedPatient();

}

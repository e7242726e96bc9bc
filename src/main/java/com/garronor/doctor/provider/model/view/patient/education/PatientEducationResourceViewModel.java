/*
 * Education resource view model whose isQuote is true only when a creator id exists and differs
 * from the logged-in user's id; a null creator id gives false.
 */
package com.garronor.doctor.provider.model.view.patient.education;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;

public class PatientEducationResourceViewModel extends PatientEducationResource{

    public PatientEducationResourceViewModel(PatientEducationResource patientEducationResource) {
        super(patientEducationResource);
    }

    public boolean isQuote(){
        return getCreatorId() != null && !getCreatorId().equals(AppPreferences.getInstance().getLoginId());
    }
}

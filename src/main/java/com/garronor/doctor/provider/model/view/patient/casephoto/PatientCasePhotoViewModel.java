/*
 * View-layer subclass of PatientCasePhoto with no state of its own; its second constructor passes
 * an existing photo record to the matching superclass constructor.
 */
package com.garronor.doctor.provider.model.view.patient.casephoto;

import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;

import java.io.Serializable;

public class PatientCasePhotoViewModel extends PatientCasePhoto implements Serializable {

    public PatientCasePhotoViewModel() {
    }

    public PatientCasePhotoViewModel(PatientCasePhoto casePhoto) {

        super(casePhoto);
    }

}

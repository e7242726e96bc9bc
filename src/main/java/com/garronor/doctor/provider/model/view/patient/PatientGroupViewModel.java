/*
 * Attaches an optional list of patient view models to a patient group and uses the group name as
 * its pend key.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.List;

public class PatientGroupViewModel extends PatientGroup implements PinyinKeySortable {
	
	private List<PatientViewModel> patientList;

    public PatientGroupViewModel() {
        super();
    }
    
    public PatientGroupViewModel(PatientGroup group) {
        super(group);
    }
    
    public PatientGroupViewModel(PatientGroup group, List<PatientViewModel> patientList) {
        super(group);
        this.patientList = patientList;
    }

    public PatientGroupViewModel(PatientGroup group, int patientGroupId) {
        super(group);
    }
	
	@Override
	public String getPendKey() {
		return getGroupName();
	}

	public List<PatientViewModel> getPatientList() {
		return patientList;
	}

	public void setPatientList(List<PatientViewModel> patientList) {
		this.patientList = patientList;
	}

	public int getSize() { 
		// A group with no list yet reports size 0.
		return patientList == null ? 0 : patientList.size();
	}

}

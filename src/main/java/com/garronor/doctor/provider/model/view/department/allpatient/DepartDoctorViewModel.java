/*
 * Extends DeptCrew with a DoctorContact and an editable flag for display. The constructors pass
 * the DeptCrew to the superclass constructor and can also attach the contact. The flag starts
 * false and changes only through setIsEditable.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;

import java.io.Serializable;

public class DepartDoctorViewModel extends DeptCrew implements Serializable {


    private DoctorContact doctorContact;
    private boolean isEditable;

    public DepartDoctorViewModel() {
    }

    public DepartDoctorViewModel(DeptCrew deptCrew) {
        super(deptCrew);
    }

    public DepartDoctorViewModel(DeptCrew deptCrew, DoctorContact doctorContact) {
        super(deptCrew);
        this.doctorContact = doctorContact;
    }

    public DoctorContact getDoctorContact() {
        return doctorContact;
    }

    public void setDoctorContact(DoctorContact doctorContact) {
        this.doctorContact = doctorContact;
    }

    /**
     * Prints only the contact, leaving out the inherited DeptCrew fields and the editable flag.
     */
    @Override
    public String toString() {
        return "DepartDoctorViewModel{" +
                "doctorContact=" + doctorContact +
                '}';
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }
}

/*
 * Phone consult display model that adds the patient the consult concerns and acts as a
 * HomeTaskable item whose item type is always 1.
 */
package com.garronor.doctor.provider.model.view.doctor.trialservice;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.interfaces.HomeTaskable;

import java.io.Serializable;

/**
 * 电话会诊
 */
public class PhoneConsultViewModel extends PhoneConsult implements HomeTaskable, Serializable {

    /**
     * Patient shown with this consult; it stays null until setPatient is called.
     */
    private BasePatient patient;

    public BasePatient getPatient() {
        return patient;
    }

    public void setPatient(BasePatient patient) {
        this.patient = patient;
    }

    public PhoneConsultViewModel() {
    }

    public PhoneConsultViewModel(PhoneConsult phoneConsult) {
        super(phoneConsult);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String toString() {
        // Appends the patient after the inherited text, so logs show both the consult and its
        // patient.
        return super.toString() + "]]]PhoneConsultViewModel{" +
                "patient=" + patient +
                '}';
    }
}

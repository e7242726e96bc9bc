/*
 * Pairs one patient with one message, so a single search result row can show whose chat record it
 * is next to the message itself; both references are kept as given and can be swapped through the
 * setters.
 */
package com.garronor.privatedoctor.activities.common.search.patient.model;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;

/**
 * 聊天记录 Model
 *
 */
public class PatientMessageModel {

    private BasePatient patient;
    private BaseMessage message;


    public PatientMessageModel(BasePatient patient, BaseMessage message) {
        this.patient = patient;
        this.message = message;
    }

    public BasePatient getPatient() {
        return patient;
    }

    public void setPatient(BasePatient patient) {
        this.patient = patient;
    }

    public BaseMessage getMessage() {
        return message;
    }

    public void setMessage(BaseMessage message) {
        this.message = message;
    }
}

/*
 * Pairs a Patient with a PatientMessage, as Gson reads them from the keys "patient" and "msg".
 * Each side is set and read on its own.
 */
package com.garronor.doctor.provider.model.view.patient.search;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 患者搜索结果：患者及匹配的消息
 */
public class PatientSearchResult implements Serializable {

    @Expose
    @SerializedName("patient")
    private Patient patient;

    /**
     * Stays null if the JSON has no "msg" key; nothing here requires it to belong to patient.
     */
    @Expose
    @SerializedName("msg")
    private PatientMessage msg;

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public PatientMessage getMsg() {
        return msg;
    }

    public void setMsg(PatientMessage msg) {
        this.msg = msg;
    }
}

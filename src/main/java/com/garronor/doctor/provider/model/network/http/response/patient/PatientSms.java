/*
 * Holds one SMS text under key sms, as a plain string that stays null when the key is missing.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 患者短信模板
 */
public class PatientSms implements Serializable {

    @Expose
    @SerializedName("sms")
    private String sms;

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}

/*
 * Response carrying a list of PatientSms entries with getter, setter and a toString that prints
 * only that list.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class PatientSmsTemplateRespone extends XRResponse {

    /**
     * Null until set; toString then prints smses=null.
     */
    private List<PatientSms> smses;

    public List<PatientSms> getSmses() {
        return smses;
    }

    public void setSmses(List<PatientSms> smses) {
        this.smses = smses;
    }

    @Override
    public String toString() {
        return "PatientSmsTemplateRespone{" +
                "smses=" + smses +
                '}';
    }
}

/*
 * Exposes a reply's patient properties through a getter only.
 */
package com.garronor.doctor.provider.model.network.http.response.patient.property;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class PatientPropertyHttpAccessResponse extends HttpAccessResponse {

    /**
     * Gson fills this from the JSON key property; the class has no setter, so that mapping is the
     * way a value arrives here.
     */
    @SerializedName("property")
    private PatientProperties properties;

    public PatientProperties getProperties() {
        return properties;
    }
}

/*
 * Response body for patient properties. Gson fills the properties field from the JSON key
 * "property", and callers read it through the getter, on top of whatever XRResponse carries.
 */
package com.garronor.doctor.provider.model.network.http.response.patient.property;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.model.base.XRResponse;

public class PatientPropertiesResponse extends XRResponse {
    @SerializedName("property")
    private PatientProperties properties;

    public PatientProperties getProperties() {
        return properties;
    }
}

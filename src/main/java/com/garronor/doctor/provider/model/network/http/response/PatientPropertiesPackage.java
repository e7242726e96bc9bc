/*
 * Holds one patient's property list and its department and patient ids, with JSON keys fixed by
 * Gson annotations, and extends Packet. Reading the list through getProperties first stamps the
 * package's department id onto every element, so callers get properties tagged with the department
 * even though the payload carries that id once.
 */
package com.garronor.doctor.provider.model.network.http.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.Iterator;
import java.util.List;

public class PatientPropertiesPackage extends Packet {

    @SerializedName("departId")
    private Long departId;
    @SerializedName("modified")
    private Boolean modified;
    @SerializedName("patientId")
    private Long patientId;
    @SerializedName("properties")
    private List<PatientProperties> properties;

    public Long getDepartId() {
        // A missing department id reads as -1 rather than null, so callers can unbox the result
        // safely.
        return this.departId == null ? -1L : this.departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    public Boolean isModified() {
        // A null flag counts as not modified.
        return this.modified != null && this.modified.booleanValue();
    }

    public Long getPatientId() {
        return this.patientId;
    }

    public List<PatientProperties> getProperties() {
        if (this.properties != null) {
            Long id = this.getDepartId();
            Iterator iterator = this.properties.iterator();

            while (iterator.hasNext()) {
                PatientProperties patientProperties = (PatientProperties) iterator.next();
                // Elements are overwritten in place on every call; with no department id set, each
                // one gets -1.
                patientProperties.setDeptId(id);
            }
        }

        return this.properties;
    }

    public void setProperties(List<PatientProperties> properties) {
        this.properties = properties;
    }
}

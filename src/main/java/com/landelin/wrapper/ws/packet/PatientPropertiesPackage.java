/*
 * Gson-mapped packet of patient properties for a department. Its getters substitute defaults for
 * missing values and stamp the department id onto each property as the list is read.
 */
package com.landelin.wrapper.ws.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.landelin.wrapper.ws.XRPacket;

import java.util.List;

public class PatientPropertiesPackage extends XRPacket {

    @SerializedName("departId")
    private Long departId;

    @SerializedName("modified")
    private Boolean modified;

    @SerializedName("patientId")
    private Long patientId;

    @SerializedName("properties")
    private List<PatientProperties> properties;

    /**
     * A null departId becomes -1L, so a payload without departId reports -1.
     */
    public Long getDepartId() {
        return departId == null ? -1L : departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    /**
     * An absent flag counts as false.
     */
    public Boolean isModified() {
        return modified != null && modified;
    }

    public Long getPatientId() {
        return patientId;
    }

    /**
     * Rewrites deptId on every element at each call, so a later setDepartId takes effect on the
     * next read. With departId null, a list of two properties gets -1 on both. A null list is
     * returned as null without looping.
     */
    public List<PatientProperties> getProperties() {
        if (null != properties) {
            Long deptId = getDepartId();
            for (PatientProperties p : properties) {
                p.setDeptId(deptId);
            }
        }
        return properties;
    }

    public void setProperties(List<PatientProperties> properties) {
        this.properties = properties;
    }
}

/*
 * Holds a department's patient property list together with its department id, patient id and a
 * modified flag, under the departProperties field. Properties keeps every value boxed, so unset
 * ones stay null. It also adds accessors that substitute a default: one the caller passes in for
 * the department id, and false for the flag.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.DepartmentPatientProperty;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

/**
 * 获取科室患者属性的Packet
 */
public class DepartmentPatientPropertiesPacket extends Packet {

    private Properties departProperties;

    public Properties getDepartProperties() {
        return departProperties;
    }

    public class Properties{
        private Long departId;

        private Boolean modified;

        private Long patientId;

        private List<DepartmentPatientProperty> properties;

        public Long getDepartId() {
            return departId;
        }

        /**
         * Unboxes departId or falls back to the argument. For example, with departId null and 0
         * passed in it yields 0, while a stored 42 yields 42 whatever is passed.
         */
        public long getDepartId(long defaultVaue) {
            return departId!= null ? departId : defaultVaue;
        }

        public void setDepartId(Long departId) {
            this.departId = departId;
        }

        /**
         * A null flag is reported as false, so a caller that unboxes the result never meets null;
         * a stored true still returns true.
         */
        public Boolean getModified() {
            return modified == null? false : modified;
        }

        public void setModified(Boolean modified) {
            this.modified = modified;
        }

        public Long getPatientId() {
            return patientId;
        }

        public void setPatientId(Long patientId) {
            this.patientId = patientId;
        }

        public List<DepartmentPatientProperty> getProperties() {
            return properties;
        }

        public void setProperties(List<DepartmentPatientProperty> properties) {
            this.properties = properties;
        }
    }
}

/*
 * Carries a department's patient-property change: one Properties object with department id,
 * patient id, property list and modified flag, where two getters replace null values with
 * defaults.
 */
package com.landelin.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.DepartmentPatientProperty;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

/**
 *
 * 科室患者自定义字段变更通知
 */
public class DepartmentPatientPropertiesPacket extends Packet {

    private Properties departProperties;

    public Properties getDepartProperties() {
        return departProperties;
    }

    /**
     * Non-static inner class, so an instance can only be created with an enclosing packet.
     */
    public class Properties {
        private Long departId;
        private List<DepartmentPatientProperty> properties;
        private Boolean modified;
        private Long patientId;

        public Long getDepartId() {
            return departId;
        }

        /**
         * Unboxes departId when present and otherwise returns the caller's fallback; for example,
         * a null departId with defaultId 7 yields 7, while the no-argument getter returns the raw
         * Long, null included.
         */
        public long getDepartId(long defaultId) {
            if (departId != null) {
                return departId;
            }
            return defaultId;
        }

        public void setDepartId(Long departId) {
            this.departId = departId;
        }

        public Boolean getModified() {
            // An absent flag reads as false, so callers never receive null from this getter even
            // though the field may be null.
            if (modified == null) {
                return false;
            }
            return modified;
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

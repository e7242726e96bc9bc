/*
 * Carries a department-scoped common-field update; it has the same shape as CommonFieldPacket's
 * Result plus a department id, and reads its Result from the JSON key "departFields".
 */
package com.landelin.service.ws.toolbox.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

public class DeptCommonFieldPacket extends Packet {

    /**
     * Gson fills this from "departFields", so a payload keyed "fields" leaves it null.
     */
    @SerializedName("departFields")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Mapped from "modified"; the boxed value is null when the key is absent, and unboxing
         * isModified() then throws NullPointerException.
         */
        @SerializedName("modified")
        private Boolean isModified;
        private List<CommonField> fields;
        private Long patientId;
        
        /**
         * Serialized under "departId", so the Java name deptId differs from the wire name.
         */
        @SerializedName("departId")
        private Long deptId;

        public Boolean isModified() {
            return isModified;
        }

        public void setIsModified(Boolean isModified) {
            this.isModified = isModified;
        }

        public List<CommonField> getFields() {
            return fields;
        }

        public void setFields(List<CommonField> fields) {
            this.fields = fields;
        }

        public Long getPatientId() {
            return patientId;
        }

        public void setPatientId(Long patientId) {
            this.patientId = patientId;
        }

        public Long getDeptId() {
            return deptId;
        }

        public void setDeptId(Long deptId) {
            this.deptId = deptId;
        }
    }
}

/*
 * Has the same shape as CommonFieldPacket plus a department id. The JSON object under departFields
 * fills result, and inside it departId fills deptId and modified fills isModified. Every field in
 * Result is a reference type, so any value never set stays null.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

/**
 * <pre>
 * 科室隐私数据数组
 * </pre>.
 */
public class DeptCommonFieldPacket extends Packet {

    @SerializedName("departFields")
    private Result result;

    public Result getResult() {
        return this.result;
    }

    public static class Result {

        /**
         * The annotation, not the field name, sets the wire key. The field can be renamed without
         * touching parsing, but the annotation value must keep matching the input.
         */
        @SerializedName("departId")
        private Long deptId;

        private List<CommonField> fields;
        @SerializedName("modified")
        private Boolean isModified;
        private Long patientId;

        /**
         * Returns the Boolean as stored, null included; a caller that unboxes it needs a null
         * check.
         */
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

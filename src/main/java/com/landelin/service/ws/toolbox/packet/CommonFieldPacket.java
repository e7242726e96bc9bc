/*
 * Carries a patient's common-field update: the outer packet holds one Result, read from the JSON
 * key "fields", which bundles the field list, the patient id and a modified flag.
 */
package com.landelin.service.ws.toolbox.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

public class CommonFieldPacket extends Packet {

    /**
     * Gson maps this field from the key "fields", not "result", so the Java name and the wire name
     * differ.
     */
    @SerializedName("fields")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Boxed flag mapped from "modified"; it stays null when the key is absent, so callers
         * unboxing isModified() must check for null first.
         */
        @SerializedName("modified")
        private Boolean isModified;
        private List<CommonField> fields;
        private Long patientId;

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
    }
}

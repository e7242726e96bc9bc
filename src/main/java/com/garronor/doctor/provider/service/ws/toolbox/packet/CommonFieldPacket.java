/*
 * Holds a Gson-mapped result made of a CommonField list, a modified flag and a patient id. The
 * JSON object under the key fields fills result. Inside it, the key modified fills isModified, and
 * the other two fields carry no annotation, so under Gson's default naming they map by their own
 * names.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

/**
 * <pre>
 * 隐私数据数组
 * </pre>.
 *
 */
public class CommonFieldPacket extends Packet {

    @SerializedName("fields")
    private Result result;

    public Result getResult() {
        return this.result;
    }

    public static class Result {
        private List<CommonField> fields;
        @SerializedName("modified")
        private Boolean isModified;
        private Long patientId;


        /**
         * Returns the boxed flag as stored, so it is null when nothing set it; a caller that
         * unboxes it needs a null check first.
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
    }
}

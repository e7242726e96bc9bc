/*
 * Holds the fields of a patient request as a list of RequestField entries from key fields; the
 * list is null when the key is absent.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 患者请求详情
 */
public class RequestDetailData implements Serializable {

    @Expose
    @SerializedName("fields")
    private List<RequestField> fields;

    public List<RequestField> getFields() {
        return fields;
    }

    public void setFields(List<RequestField> fields) {
        this.fields = fields;
    }
}

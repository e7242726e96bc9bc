/*
 * Wraps one CommonField from the reply. The field is named field, but the accessors and toString
 * expose it as commonField, so code and logs only ever see the accessor name.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class CommonFieldHttpAccessResponse extends HttpAccessResponse{

    @Override
    public String toString() {
        return "CommonFieldHttpAccessResponse{" +
                "commonField=" + field +
                '}';
    }

    private CommonField field;

    public CommonField getCommonField() {
        return field;
    }

    public void setCommonField(CommonField commonField) {
        this.field = commonField;
    }
}

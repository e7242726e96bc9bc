/*
 * Response body that holds one UsualField object on top of the shared HTTP response fields. Its
 * toString prints only that field, not the inherited ones.
 */
package com.garronor.doctor.provider.model.network.http.response.usualfield;

import com.garronor.doctor.provider.dal.pojo.UsualField;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class UsualFieldHttpAccessResponse extends HttpAccessResponse {

    private UsualField field;

    @Override
    public String toString() {
        return "UsualFieldHttpAccessResponse{" +
                "field=" + field +
                '}';
    }

    public UsualField getField() {
        return field;
    }

    public void setField(UsualField field) {
        this.field = field;
    }
}

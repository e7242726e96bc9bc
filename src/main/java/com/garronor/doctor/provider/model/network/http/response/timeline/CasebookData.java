/*
 * Holds the data part of a casebook response: one Casebook bound by Gson to the JSON key
 * "casebook", with a getter, a setter and a toString that prints it.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Casebook;

/**
 * 病历 接口响应外层(data) 实体
 *
 */
public class CasebookData {

    @SerializedName("casebook")
    private Casebook casebook;

    public Casebook getCasebook() {
        return casebook;
    }

    public void setCasebook(Casebook casebook) {
        this.casebook = casebook;
    }

    @Override
    public String toString() {
        return "CasebookData{" +
                "casebook=" + casebook +
                '}';
    }
}

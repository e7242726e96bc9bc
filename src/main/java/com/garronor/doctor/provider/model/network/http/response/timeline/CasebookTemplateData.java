/*
 * Holds the data part of a casebook template response. Gson fills the list from the JSON key
 * "casebookTemplates", and callers read or replace it through the accessors.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.CasebookTemplate;

import java.util.List;

/**
 * 病历模板接口body(data)实体
 *
 */
public class CasebookTemplateData {

    /**
     * Gson leaves this null when the key is absent, so callers must check it before iterating.
     */
    @SerializedName("casebookTemplates")
    private List<CasebookTemplate> casebookTemplates;

    public List<CasebookTemplate> getCasebookTemplates() {
        return casebookTemplates;
    }

    public void setCasebookTemplates(List<CasebookTemplate> casebookTemplates) {
        this.casebookTemplates = casebookTemplates;
    }

    @Override
    public String toString() {
        return "CasebookTemplateData{" +
                "casebookTemplates=" + casebookTemplates +
                '}';
    }
}

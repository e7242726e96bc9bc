/*
 * Holds a list of templates and a count from a server response, each bound to its own JSON key by
 * Gson.
 */
package com.garronor.doctor.provider.dal.pojo.response.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class TemplatesResponse extends XRResponse {
    @Expose
    @SerializedName("templates")
    private List<Template> templates;

    /**
     * totalCount is read from its own "totalCount" key and is not computed from the list, so it
     * can differ from getTemplates().size().
     */
    @Expose
    @SerializedName("totalCount")
    private int totalCount;

    public List<Template> getTemplates() {
        return templates;
    }

    public int getTotalCount() {
        return totalCount;
    }
}

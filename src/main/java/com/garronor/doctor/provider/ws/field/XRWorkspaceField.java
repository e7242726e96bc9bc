/*
 * Holds a workspace packet with a modified flag and a WorkSite payload, parsed by Gson and read
 * through getters.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;

/**
 * 工作台
 */
public class XRWorkspaceField extends XRPacketField {

    /**
     * Boxed, so an absent modified key is null rather than false.
     */
    @SerializedName("modified")
    private Boolean modified;

    @SerializedName("results")
    private WorkSite results;

    public Boolean getModified() {
        return modified;
    }

    public WorkSite getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "XRWorkspaceField{" +
                "modified=" + modified +
                ", results=" + results +
                "} " + super.toString();
    }
}

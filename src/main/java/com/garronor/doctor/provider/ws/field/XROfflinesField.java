/*
 * A read-only offlines packet pairing a modified flag with an OffLines payload, the same shape
 * XRWorkspaceField uses for WorkSite.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.view.worksite.OffLines;

public class XROfflinesField extends XRPacketField {

    /**
     * A boxed Boolean, so a missing modified key gives null, not false. Unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("modified")
    private Boolean modified;

    @SerializedName("results")
    private OffLines results;

    public Boolean getModified() {
        return modified;
    }

    public OffLines getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "XROfflinesField{" +
                "modified=" + modified +
                ", results=" + results +
                "} " + super.toString();
    }
}

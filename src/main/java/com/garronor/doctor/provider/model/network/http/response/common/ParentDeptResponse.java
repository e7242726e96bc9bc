/*
 * Extends the common response with the parent department's name, read from key parent; it stays
 * null when the key is absent.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 科室所属的上级科室
 */
public class ParentDeptResponse extends XRResponse {

    @Expose
    @SerializedName("parent")
    private String parent;

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}

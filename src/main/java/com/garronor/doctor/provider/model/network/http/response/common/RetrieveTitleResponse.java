/*
 * Adds to the common response the list of professional title strings from key titles; the list is
 * null, not empty, when the key is missing.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 职称列表
 */
public class RetrieveTitleResponse extends XRResponse {

    @Expose
    @SerializedName("titles")
    private List<String> titles;

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }
}

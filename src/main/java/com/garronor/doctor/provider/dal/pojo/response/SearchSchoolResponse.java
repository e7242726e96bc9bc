/*
 * School search results read from JSON key schools; the list is read-only here and null if the key
 * is missing.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.SchoolViewModel;

import java.util.List;

public class SearchSchoolResponse extends XRResponse {

    @Expose
    @SerializedName("schools")
    private List<SchoolViewModel> schools;

    public List<SchoolViewModel> getSchools() {
        return schools;
    }
}

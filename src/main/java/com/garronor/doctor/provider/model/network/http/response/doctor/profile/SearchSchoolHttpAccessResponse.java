/*
 * Response body for a school search. It adds a list of SchoolViewModel results to the fields
 * inherited from HttpAccessResponse.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.profile;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.SchoolViewModel;

import java.util.List;

/**
 * 搜索学校接口回参封装
 */
public class SearchSchoolHttpAccessResponse extends HttpAccessResponse {

    /**
     * School列表
     */
    private List<SchoolViewModel> schools;

    /**
     * Hands back the stored list as is, or null if setSchools was never called.
     */
    public List<SchoolViewModel> getSchools() {
        return schools;
    }

    public void setSchools(List<SchoolViewModel> schools) {
        this.schools = schools;
    }
}

/*
 * Response carrying departments as an ordered map from each string key to a string list.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveDeptResponse extends XRResponse {

    /**
     * LinkedHashMap keeps insertion order; stays null until set or filled.
     */
    private LinkedHashMap<String, List<String>> departments;

    public LinkedHashMap<String, List<String>> getDepartments() {
        return departments;
    }

    public void setDepartments(LinkedHashMap<String, List<String>> departments) {
        this.departments = departments;
    }

}

/*
 * Response carrying schools as an ordered map from string keys to string lists, via getter and
 * setter.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveSchoolResponse extends XRResponse {

    /**
     * Null until set; iteration follows insertion order.
     */
    private LinkedHashMap<String , List<String>> schools;

    public LinkedHashMap<String, List<String>> getSchools() {
        return schools;
    }

    public void setSchools(LinkedHashMap<String, List<String>> schools) {
        this.schools = schools;
    }

}

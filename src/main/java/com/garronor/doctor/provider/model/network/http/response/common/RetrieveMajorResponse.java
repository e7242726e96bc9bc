/*
 * Response holding two ordered maps of string keys to string lists, majors and majorOthers, each
 * with its own getter and setter and null until set.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveMajorResponse extends XRResponse {

    private LinkedHashMap<String, List<String>> majors;

    /**
     * Separate from majors; the class neither merges nor compares the two maps.
     */
    private LinkedHashMap<String, List<String>> majorOthers;

    public LinkedHashMap<String, List<String>> getMajors() {
        return majors;
    }

    public void setMajors(LinkedHashMap<String, List<String>> majors) {
        this.majors = majors;
    }

    public LinkedHashMap<String, List<String>> getMajorOthers() {
        return majorOthers;
    }

    public void setMajorOthers(LinkedHashMap<String, List<String>> majorOthers) {
        this.majorOthers = majorOthers;
    }
}

/*
 * Groups department search hits under one section heading, tagged with a type that tells whether
 * the list holds patient matches or message matches. The setters return this, so a collection can
 * be built in one chained expression, and toString prints every field for logging.
 */
package com.garronor.doctor.provider.model.view.department.search;

import java.io.Serializable;
import java.util.List;

public class DepartmentPatientSearchCollection implements Serializable {

    /**
     * Values for type; the class never checks type, so the caller must store one of these two.
     */
    public static final int TYPE_PATIENT = 1;
    public static final int TYPE_MSG = 2;

    private String section;
    private int type;
    /**
     * Each entry's patient or message field should match the collection's type.
     */
    private List<DepartmentPatientSearchResult> results;

    @Override
    public String toString() {
        return "DepartmentPatientSearchCollection{" +
                "section='" + section + '\'' +
                ", type=" + type +
                ", results=" + results +
                '}';
    }

    public List<DepartmentPatientSearchResult> getResults() {
        return results;
    }

    public DepartmentPatientSearchCollection setResults(List<DepartmentPatientSearchResult> results) {
        this.results = results;
        return this;
    }

    public String getSection() {
        return section;
    }

    public DepartmentPatientSearchCollection setSection(String section) {
        this.section = section;
        return this;
    }

    public int getType() {
        return type;
    }

    public DepartmentPatientSearchCollection setType(int type) {
        this.type = type;
        return this;
    }
}

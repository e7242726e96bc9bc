/*
 * Groups search results under a section label and a numeric type. Each setter returns this, so a
 * collection can be built in one chained expression, for example new
 * PatientSearchCollection().setSection(s).setType(TYPE_MSG).setResults(list).
 */
package com.garronor.doctor.provider.model.view.patient.search;

import java.io.Serializable;
import java.util.List;

/**
 * Serch collection
 */
public class PatientSearchCollection implements Serializable {

    /**
     * One of the two values meant for type; setType does not check against them, so any int can be
     * stored.
     */
    public final static int TYPE_PATIENT = 1;

    public final static int TYPE_MSG = 2;

    private String section;

    private int type;

    private List<PatientSearchResult> results;

    @Override
    public String toString() {
        return "PatientSearchCollection{" +
                "section='" + section + '\'' +
                ", type=" + type +
                ", results=" + results +
                '}';
    }

    public List<PatientSearchResult> getResults() {
        return results;
    }

    /**
     * Stores the list reference as given; a null list is kept and printed as null by toString.
     */
    public PatientSearchCollection setResults(List<PatientSearchResult> results) {
        this.results = results;
        return this;
    }

    public String getSection() {
        return section;
    }

    public PatientSearchCollection setSection(String section) {
        this.section = section;
        return this;
    }

    public int getType() {
        return type;
    }

    public PatientSearchCollection setType(int type) {
        this.type = type;
        return this;
    }
}

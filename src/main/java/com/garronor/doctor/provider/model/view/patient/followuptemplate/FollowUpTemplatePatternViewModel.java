/*
 * Serializable holder for one follow-up step: a name, a gap, and optional document and survey
 * maps; setters return this so a pattern can be built in one chained expression.
 */
package com.garronor.doctor.provider.model.view.patient.followuptemplate;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 随访模板Pattern
 */
public class FollowUpTemplatePatternViewModel implements Serializable {
    private String name;
    /**
     * When filled by TemplateViewModel, this map holds only the keys id and title; survey below
     * holds the same two keys.
     */
    private HashMap<Object, Object> document;
    private HashMap<Object, Object> survey;
    private int gap;

    public static FollowUpTemplatePatternViewModel generateDefaultPattern(boolean isNow){
        FollowUpTemplatePatternViewModel pattern = new FollowUpTemplatePatternViewModel();
        // A pattern for now gets gap 0 and any other gets 14; name, document and survey stay null.
        pattern.setGap(isNow ? 0 : 14);
        return pattern;
    }

    public String getName() {
        return name;
    }

    public FollowUpTemplatePatternViewModel setName(String name) {
        this.name = name;
        return this;
    }

    public int getGap() {
        return gap;
    }

    public HashMap<Object, Object> getDocument() {
        return document;
    }

    public FollowUpTemplatePatternViewModel setDocument(HashMap<Object, Object> document) {
        this.document = document;
        return this;
    }

    public HashMap<Object, Object> getSurvey() {
        return survey;
    }

    public FollowUpTemplatePatternViewModel setSurvey(HashMap<Object, Object> survey) {
        this.survey = survey;
        return this;
    }

    public FollowUpTemplatePatternViewModel setGap(int gap) {
        this.gap = gap;
        return this;
    }

    @Override
    public String toString() {
        // Document and survey are left out of the text.
        return "Pattern{" +
                "name='" + name + '\'' +
                ", gap=" + gap +
                '}';
    }
}

/*
 * Holds one section of a doctor's resume for display: a type, a section title, its entries and
 * whether it is expanded. It is a plain serializable holder, and nothing checks that the entries'
 * types match the section type.
 */
package com.garronor.doctor.provider.model.view.doctor.experience;

import java.io.Serializable;
import java.util.List;

public class DoctorResumeCollectionViewModel implements Serializable {

    private int type;
    private String section;
    private List<IDoctorResumeViewModel> resumes;
    /**
     * Sections start expanded.
     */
    private boolean isExpand = true;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public List<IDoctorResumeViewModel> getResumes() {
        return resumes;
    }

    public void setResumes(List<IDoctorResumeViewModel> resumes) {
        this.resumes = resumes;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    @Override
    public String toString() {
        return "DoctorResumeCollectionViewModel{" +
                "type='" + type + '\'' +
                ", section='" + section + '\'' +
                ", resumes=" + resumes +
                ", isExpand=" + isExpand +
                '}';
    }
}

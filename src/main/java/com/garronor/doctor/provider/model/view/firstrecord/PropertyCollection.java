/*
 * One form section for display: a section id from FirstRecordConstant.CollectionSection, an
 * optional name, and an ordered list of IPatientProperty items, each of which reports its own
 * ChildViewType.
 */
package com.garronor.doctor.provider.model.view.firstrecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * property 数据集合,用于组装显示
 */
public class PropertyCollection implements Serializable {

    /**
     * sectionId
     * {@link FirstRecordConstant.CollectionSection }
     */
    private int collectionType;

    /**
     * 列表数据
     */
    private List<IPatientProperty> patientProperties = new ArrayList<>();

    /**
     * section name
     * 选填
     */
    private String sectionName;

    @Override
    public String toString() {
        // Each item's own toString output is included through the list.
        return "PropertyCollection{" +
                "collectionType=" + collectionType +
                ", sectionName='" + sectionName + '\'' +
                ", patientProperties=" + patientProperties +
                '}';
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    /**
     * Returns the live list, so items added through it change this collection; the list starts
     * empty rather than null unless setPatientProperties passes null.
     */
    public List<IPatientProperty> getPatientProperties() {
        return patientProperties;
    }

    public void setPatientProperties(List<IPatientProperty> patientProperties) {
        this.patientProperties = patientProperties;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}

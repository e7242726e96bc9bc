/*
 * Medical record built on CasebookTemplate, adding patient, doctor and template ids, client
 * number, first visit and lock flags, visit time and the names of properties to delete. It can be
 * created empty or filled from a PatientCaseBook. getAllImageInfos walks the inherited properties
 * to collect every image they carry.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.garronor.doctor.provider.model.common.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病历
 */
public class Casebook extends CasebookTemplate implements Serializable {

    private Long patientId;
    private Long doctorId;
    private Long templateId;
    private String clientNo;
    private Boolean isFirst;
    private Long visited;
    private Boolean locked;
    private List<String> deletePropertyNames;

    public Casebook() {
        super();
    }

    /**
     * Copies only visited, templateId, deletePropertyNames and properties from the source;
     * patientId, doctorId, clientNo, isFirst and locked stay null until set.
     */
    public Casebook(PatientCaseBook patientCaseBook) {
        super();

        this.visited = patientCaseBook.getVisited();
        this.templateId = patientCaseBook.getTemplateId();
        this.deletePropertyNames = patientCaseBook.getDeletePropertyNames();
        this.setProperties(patientCaseBook.getProperties());
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getClientNo() {
        return clientNo;
    }

    public void setClientNo(String clientNo) {
        this.clientNo = clientNo;
    }

    /**
     * Returns the boxed value, so it can be null when never set.
     */
    public Boolean getFirst() {
        return isFirst;
    }

    public void setFirst(Boolean first) {
        isFirst = first;
    }

    public Long getVisited() {
        return visited;
    }

    public void setVisited(Long visited) {
        this.visited = visited;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    /**
     * Properties and deletePropertyNames are not printed.
     */
    @Override
    public String toString() {
        return "Casebook{" +
                "patientId=" + patientId +
                ", doctorId=" + doctorId +
                ", templateId=" + templateId +
                ", clientNo='" + clientNo + '\'' +
                ", isFirst=" + isFirst +
                ", visited=" + visited +
                ", locked=" + locked +
                '}';
    }


    /**
     * 获取病历对象的所有图片信息
     * @return 图片列表
     */
    public List<ImageInfo> getAllImageInfos() {
        // getProperties() must be non-null or this loop throws. Properties whose image list is
        // null are skipped. With two properties holding 2 and 3 images the result has 5 entries,
        // in property order.
        List<ImageInfo> list = new ArrayList<ImageInfo>();
        for (Property property : this.getProperties()) {
            if (null != property.getImages()) {
                list.addAll(property.getImages());
            }
        }

        return list;
    }


    public List<String> getDeletePropertyNames() {
        return deletePropertyNames;
    }

    /**
     * Stores the list reference passed in.
     */
    public void setDeletePropertyNames(List<String> deletePropertyNames) {
        this.deletePropertyNames = deletePropertyNames;
    }

}

package com.garronor.doctor.provider.dal.pojo.patient;

import java.io.Serializable;

/**
 * 患者就诊资料(服务器下发, 由BasePatient.deployProperty展开到各列)
 */
public class Property implements Serializable {

    private Long visitDate;
    /** 诊断ICD10的json */
    private String diagnoses;
    private String bedNo;
    private String hospitalNo;

    public Long getVisitDate() {
        return visitDate;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }
}

package com.garronor.doctor.provider.dal.pojo.followup;

import java.io.Serializable;

/**
 * 患者的一个随访计划
 */
public class PatientFollowUp implements Serializable {

    private long planId;

    private String title;

    private String url;

    public long getPlanId() {
        return planId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

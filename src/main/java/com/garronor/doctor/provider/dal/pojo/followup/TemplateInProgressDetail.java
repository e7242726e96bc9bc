package com.garronor.doctor.provider.dal.pojo.followup;

import java.io.Serializable;

/**
 * 进行中的随访模板下的一个患者计划
 */
public class TemplateInProgressDetail implements Serializable {

    private long planId;

    private String url;

    public long getPlanId() {
        return planId;
    }

    public String getUrl() {
        return url;
    }
}

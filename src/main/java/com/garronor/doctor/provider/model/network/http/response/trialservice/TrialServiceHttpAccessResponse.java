/*
 * Response body that adds one TrialService object to the shared HTTP response fields. The object
 * is exposed through a plain getter and setter.
 */
package com.garronor.doctor.provider.model.network.http.response.trialservice;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * TrialService HTTP返回
 */
public class TrialServiceHttpAccessResponse extends HttpAccessResponse {

    /**
     * 服务信息
     */
    private TrialService service;

    public TrialService getService() {
        return service;
    }

    public void setService(TrialService service) {
        this.service = service;
    }
}

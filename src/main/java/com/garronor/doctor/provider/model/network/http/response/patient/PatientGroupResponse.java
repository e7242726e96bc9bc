/*
 * Carries a single PatientGroup alongside the inherited response fields; the group is stored and
 * handed back by reference.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 病人分组请求响应
 */
public class PatientGroupResponse extends HttpAccessResponse{

    private PatientGroup group;

    public PatientGroup getGroup() {
        return group;
    }

    public void setGroup(PatientGroup group) {
        this.group = group;
    }
}

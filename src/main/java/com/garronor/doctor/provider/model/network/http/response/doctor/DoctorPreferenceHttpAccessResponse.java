/*
 * HTTP response carrying one DepartPreference, exposed under the accessor name service, so callers
 * read it through getService.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 用于获取医生服务信息
 */
public class DoctorPreferenceHttpAccessResponse extends HttpAccessResponse{
    private DepartPreference preference;

    public DepartPreference getService() {
        return preference;
    }

    public void setService(DepartPreference preference) {
        this.preference = preference;
    }
}

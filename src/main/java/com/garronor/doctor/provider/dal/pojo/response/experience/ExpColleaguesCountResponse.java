/*
 * Carries one int count under the JSON key sameHospital on top of XRResponse; it has no setter and
 * stays 0 when the key is absent.
 */
package com.garronor.doctor.provider.dal.pojo.response.experience;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 获取同事人数的数据结构
 */

public class ExpColleaguesCountResponse extends XRResponse {

    @SerializedName(value = "sameHospital")
    @Expose
    private int sameHospital;

    public int getSameHospital() {
        return sameHospital;
    }
}

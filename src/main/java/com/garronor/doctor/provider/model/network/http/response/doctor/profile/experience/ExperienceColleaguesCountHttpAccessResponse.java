/*
 * Response body for a colleague count. It adds a single sameHospital count to the
 * HttpAccessResponse base.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.profile.experience;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 获取同事数量回参
 */
public class ExperienceColleaguesCountHttpAccessResponse extends HttpAccessResponse {

    /**
     * 同医院数量
     */
    private int sameHospital;

    @Override
    public String toString() {
        // Prepends super.toString() and a "]]]" separator, so the output shows the base fields
        // first, then this class's count.
        return super.toString() + "]]]" + "ExperienceColleaguesCountHttpAccessResponse{" +
                "sameHospital=" + sameHospital +
                '}';
    }

    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int getSameHospital() {
        return sameHospital;
    }

    public void setSameHospital(int sameHospital) {
        this.sameHospital = sameHospital;
    }


}

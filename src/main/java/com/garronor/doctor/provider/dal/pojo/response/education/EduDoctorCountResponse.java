/*
 * Holds two doctor counts, read from the JSON keys sameSchool and sameYear, on top of the
 * XRResponse base. Both are ints, so a key missing from the payload leaves its count at 0. The
 * setters let code fill the counts directly.
 */
package com.garronor.doctor.provider.dal.pojo.response.education;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 教育经历相关医生人数响应
 */
public class EduDoctorCountResponse extends XRResponse{

    /**
     * 相同学校医生数
     */
    @SerializedName(value = "sameSchool")
    @Expose
    private int sameSchool;

    /**
     * 相同年份医生数
     */
    @SerializedName(value = "sameYear")
    @Expose
    private int sameYear;

    /**
     * Prints both counts unquoted; for example, sameSchool 3 and sameYear 1 print as
     * EduDoctorCountResponse{sameSchool=3, sameYear=1}.
     */
    @Override
    public String toString() {
        return "EduDoctorCountResponse{" +
                "sameSchool=" + sameSchool +
                ", sameYear=" + sameYear +
                '}';
    }

    public int getSameSchool() {
        return sameSchool;
    }

    public void setSameSchool(int sameSchool) {
        this.sameSchool = sameSchool;
    }

    public int getSameYear() {
        return sameYear;
    }

    public void setSameYear(int sameYear) {
        this.sameYear = sameYear;
    }
}

/*
 * Response body carrying two counts for an education entry: classmates from the same school, and
 * those with the same graduation year.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.profile.education;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 获取同学-数量返回值
 */
public class EducationSchoolSameCountHttpAccessResponse extends HttpAccessResponse{

    /**
     * 同学数量
     */
    private int sameSchool;

    /**
     * 同毕业年份数量
     */
    private int sameYear;

    /**
     * Prints only the two counts and does not call super.toString(), so base-class fields are left
     * out of the text.
     */
    @Override
    public String toString() {
        return "EducationSchoolSameCountHttpAccessResponse{" +
                "sameSchool=" + sameSchool +
                ", sameYear=" + sameYear +
                '}';
    }

    /**
     * Both counts are primitive ints, so an unset count reads as 0 rather than null.
     */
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

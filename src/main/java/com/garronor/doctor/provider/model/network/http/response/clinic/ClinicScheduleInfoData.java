/*
 * Response payload with the clinic arrangement remark and the clinic address, both read-only
 * through getters and printed quoted by toString.
 */
package com.garronor.doctor.provider.model.network.http.response.clinic;

/**
 * 医生端获取周排班出诊安排和地址信息
 */

public class ClinicScheduleInfoData {

    /**
     * 出诊安排
     */
    private String remark;

    /**
     * 出诊地点
     */
    private String address;

    public String getRemark() {
        return remark;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "ClinicScheduleInfoData{" +
                "remark='" + remark + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}

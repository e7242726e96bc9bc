/*
 * Codes for ClinicWeekly.payType. Only TYPE_FREE is tested in the code shown here.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

public interface PayType {

    /**
     * 线上付款
     */
    int TYPE_ONLINE = 0;

    /**
     * 线下付款
     */
    int TYPE_OFFLINE = 1;

    /**
     * 免费
     */
    int TYPE_FREE = 2;
}

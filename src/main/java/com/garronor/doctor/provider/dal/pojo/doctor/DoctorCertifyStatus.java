/*
 * Values for Doctor.certifyStatus and authCertifyStatus. Doctor treats only STATUS_OK as
 * certified.
 */
package com.garronor.doctor.provider.dal.pojo.doctor;

public interface DoctorCertifyStatus
{

    /**
     * 未认证
     */
    int STATUS_UN_CERTIFIED = 0;
    /**
     * 认证中
     */
    int STATUS_CERTIFING = 1;
    /**
     * 认证失败
     */
    int STATUS_FAILURE = 2;
    /**
     * 认证成功
     */
    int STATUS_OK = 3;

}

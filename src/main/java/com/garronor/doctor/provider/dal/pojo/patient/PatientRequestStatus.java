/*
 * Invitation-state codes 0 to 2, plus getRequestStatus for implementers to report one of them.
 */
package com.garronor.doctor.provider.dal.pojo.patient;

/**
 * 病历邀请状态
 */
public interface PatientRequestStatus {

    /**
     * 邀请中
     */
    int STATUS_IN_REQUEST = 0;

    /**
     * 已受邀，已上传并可查看
     */
    int STATUS_ACCEPTED = 1;

    /**
     * 已忽略
     */
    int STATUS_IGNORED = 2;

    Integer getRequestStatus();
}

package com.garronor.doctor.provider.dal.pojo.patient;

/**
 * 本地好友邀请状态
 */
public interface LocalRequestStatus {

    /**
     * 默认状态，无邀请
     */
    int STATUS_DEFAULT = 0;

    /**
     * 邀请中
     */
    int STATUS_IN_REQUEST = 1;

    /**
     * 忽略中
     */
    int STATUS_IN_IGNORE = 2;

    /**
     * 已邀请
     */
    int STATUS_ACCEPTED = 3;

    /**
     * 忽略
     */
    int STATUS_IGNORED = 4;
}

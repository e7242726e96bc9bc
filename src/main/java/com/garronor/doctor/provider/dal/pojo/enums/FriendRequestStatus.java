package com.garronor.doctor.provider.dal.pojo.enums;

/**
 * 状态常量.
 * 0: 正常
 * 1: 已发送邀请
 * 2: 已接受邀请
 * 3: 忽略邀请
 * 4: 已经被对方加为好友.
 */
public interface FriendRequestStatus {
    /**
     * 正常状态.
     */
    int STATUS_NORMAL = 0;

    /**
     * 无效状态.
     */
    int STATUS_UNKNOWN = -1;

    /**
     * 已发送邀请此时, 未被对方确认.
     */
    int STATUS_REQUEST_SENT = 1;

    /**
     * 已接受邀请.
     */
    int STATUS_REQUEST_RECV = 2;

    /**
     * 忽略邀请.
     */
    int STATUS_REQUEST_IGNORED = 3;

    /**
     * 已被对方加为好友.
     */
   	int STATUS_REQUEST_ADDED = 4;
}

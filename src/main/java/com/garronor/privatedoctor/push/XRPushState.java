package com.garronor.privatedoctor.push;

/**
 * 推送状态
 */

public enum XRPushState {

    /** 离线 */
    OFFLINE,
    /** 离线重试 */
    OFFLINE_RETRY,
    /** 在线 */
    ONLINE,
}

/*
 * Numeric send states: 0 success, 1 sending, 2 failure, 400 error, matching
 * MessageStatus.SendStatus.
 */
package com.garronor.doctor.provider.dal.pojo.message;

/**
 * 消息发送状态常量
 *
 */
public interface MessageSendStatus {
    //成功
    int STATUS_SUCCESS = 0;
    //发送中
    int STATUS_SENDING = 1;
    //失败
    int STATUS_FAILURE = 2;

    int STATUS_ERROR=400;

}

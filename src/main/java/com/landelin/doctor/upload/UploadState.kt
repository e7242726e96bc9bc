/*
 * Upload lifecycle states, each with a numeric code and a display label.
 */
package com.landelin.doctor.upload

enum class UploadState(val code: Int, val alias: String) {

    WAITING(0, "等待中"),
    CONNECTING(1, "连接中"),
    SENDING(2, "发送中"),
    PAUSE(3, "暂停"),
    CANCEL(4, "取消"),
    FAILED(5, "失败"),
    SUCCEED(6, "成功")
}

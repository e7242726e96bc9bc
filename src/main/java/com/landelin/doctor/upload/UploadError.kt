/*
 * Failure causes for uploads, each with a message; INVALIDATE_SIGNATURE makes UploadService
 * refresh signatures and requeue.
 */
package com.landelin.doctor.upload

enum class UploadError(val message: String?) {

    EMPTY_URL("url为空"),
    EMPTY_SIGNATURE("签名为空"),
    INVALIDATE_SIGNATURE("签名有误"),
    INVALIDATE_SIGNATURE_PRIVATE("`private`签名为空"),
    INVALIDATE_SIGNATURE_PUBLIC("`public`签名为空"),
    UNKNOWN("未知错误")
}

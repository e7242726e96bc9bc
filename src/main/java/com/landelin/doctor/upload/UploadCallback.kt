/*
 * Defines how an upload reports an item's progress and outcome; UploadService implements it and
 * passes itself to Uploader.upload as the receiver.
 */
package com.landelin.doctor.upload

import com.garronor.doctor.provider.dal.pojo.UploadItem

interface UploadCallback {

    /**
     * Item的过程变化
     */
    fun onStateChange(item: UploadItem, state: UploadState)

    /**
     * 上传成功
     */
    fun onSuccess(item: UploadItem)

    /**
     * 上传失败

     * @param error 错误信息
     */
    fun onFailure(item: UploadItem, error: UploadError)

    /**
     * 进度
     */
    fun onProgress(item: UploadItem, progress: Long, total: Long)
}

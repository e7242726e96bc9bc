/*
 * Uploads images and videos through the upload SDK, with one enum constant per media kind. Each
 * constant owns a lazily created UploadManager and a map from item uid to the task id the manager
 * assigned. A call to upload picks a local file, compressing it first where that applies. It then
 * builds an SDK task whose listener forwards progress, mapped states and the final URL or error to
 * the caller's UploadCallback, attaches a bucket and a signature, and submits the task. Only tasks
 * the manager accepts are recorded, and cancel looks them up on the same constant.
 */
package com.landelin.doctor.upload

import android.util.Log
import com.garronor.doctor.provider.dal.pojo.UploadItem
import com.garronor.privatedoctor.util.XRMediaUtils
import com.tencent.upload.Const
import com.tencent.upload.UploadManager
import com.tencent.upload.task.ITask
import com.tencent.upload.task.IUploadTaskListener
import com.tencent.upload.task.VideoAttr
import com.tencent.upload.task.data.FileInfo
import com.tencent.upload.task.impl.PhotoUploadTask
import com.tencent.upload.task.impl.VideoUploadTask
import com.landelin.doctor.data.Bucket
import com.landelin.doctor.value.Values
import com.landelin.hippo.core.App
import com.landelin.hippo.utils.FileUtils
import com.landelin.hippo.utils.ImageUtils
import com.landelin.hippo.utils.io.file.MediaFileUtil
import com.landelin.hippo.utils.log.Logger
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID

/**
 * 图片与视频的上传器
 */
enum class Uploader {
    IMAGE {
        // Keyed by item.uid, so a second upload with the same uid overwrites the earlier task id,
        // and only the latest task can then be cancelled.
        private val taskIds: HashMap<String, Int> by lazy {
            HashMap<String, Int>()
        }
        // Created on the first upload or cancel call, with the photo file type and the application
        // context taken from App.
        private val manager: UploadManager by lazy {
            UploadManager(App.getApplicationContext(), "YOUR_APP_ID", Const.FileType.Photo, "com.garronor.privatedoctor").apply {
                setBackgroundMode(true)
            }
        }


        override fun upload(item: UploadItem, callback: UploadCallback) {
            val thread: Thread = Thread.currentThread()
            Log.i(TAG, "Thread-name: " + thread.name)
            manager.setBackgroundMode(true)
            val type: Int? = item.type
            // A null path throws at once instead of being reported through the callback, so
            // callers must always supply a path.
            val path: String = item.path ?: throw IllegalArgumentException("Photo path can not be null.")
            var photoPath: String = path
            // 类型 2、4 的图片先压缩再上传
            if (type == 2 || type == 4) {
                // Only types 2 and 4 reach this. If compressImage gives no stream, or writing it
                // to a new output media file throws IOException, photoPath keeps the original path
                // and the uncompressed image is sent.
                val input: InputStream? = ImageUtils.compressImage(item.path, 900f, 900f, 512)
                input?.apply {
                    try {
                        photoPath = FileUtils.getFileFromInputStream(MediaFileUtil.getOutputMediaFile(1), this)?.absolutePath!!
                    } catch (e: IOException) {
                        Logger.e2Sys(TAG, e)
                    }
                }
            }
            val task: PhotoUploadTask = PhotoUploadTask(photoPath, object :
                    IUploadTaskListener {
                override fun onUploadProgress(totalSize: Long, sendSize: Long) {
                    callback.onProgress(item, totalSize, sendSize)
                }

                // A null or unlisted SDK state maps to FAILED, so the callback always receives a
                // non-null UploadState.
                override fun onUploadStateChange(state: ITask.TaskState?) {
                    callback.onStateChange(item, when (state) {
                            ITask.TaskState.WAITING -> UploadState.WAITING
                            ITask.TaskState.CONNECTING -> UploadState.CONNECTING
                            ITask.TaskState.SENDING -> UploadState.SENDING
                            ITask.TaskState.PAUSE -> UploadState.PAUSE
                            ITask.TaskState.CANCEL -> UploadState.CANCEL
                            ITask.TaskState.FAILED -> UploadState.FAILED
                            ITask.TaskState.SUCCEED -> UploadState.SUCCEED
                            else -> UploadState.FAILED
                        })
                }

                override fun onUploadSucceed(result: FileInfo?) {
                    // 去掉原图路径段
                    val url = result?.url?.replace("/original", "")
                    // On success the item is updated in place before onSuccess. A missing or blank
                    // URL leaves item.url untouched and is reported as an EMPTY_URL failure, even
                    // though the SDK reported success.
                    if (url.isNullOrBlank()) {
                        Logger.w2Sys(TAG, "url:" + result?.url)
                        callback.onFailure(item, UploadError.EMPTY_URL)
                    } else {
                        item.url = url
                        callback.onSuccess(item)
                    }
                    val thread: Thread = Thread.currentThread()
                    Log.i(TAG, "Thread-name-b: " + thread.name)
                }

                // The SDK's error code and message only reach the log; callers always see UNKNOWN.
                override fun onUploadFailed(errorCode: Int, msg: String?) {
                    Logger.w2Sys(TAG, "Code:" + errorCode + "," + "message:" + msg)
                    callback.onFailure(item, UploadError.UNKNOWN)
                    val thread: Thread = Thread.currentThread()
                    Log.i(TAG, "Thread-name-b: " + thread.name)
                }

            })
            // 类型 1、2 走私有桶，类型 3、4 走公有桶
            when (type) {
                1 -> {
                    task.setBucket(Bucket.PRIVATE.alias)
                    Values.signaturePrivate.value
                }
                2 -> {
                    task.setBucket(Bucket.PRIVATE.alias)
                    Values.signaturePrivate.value
                }
                3 -> {
                    task.setBucket(Bucket.PUBLIC.alias)
                    Values.signaturePublic.value
                }
                4 -> {
                    task.setBucket(Bucket.PUBLIC.alias)
                    Values.signaturePublic.value
                }
                else -> null
            }?.apply {
                // This return and the one after submission leave upload itself, because apply is
                // inline. Without them, control would reach the final onFailure and report a
                // second result for the same item.
                if (isNullOrBlank()) {
                    callback.onFailure(item, UploadError.INVALIDATE_SIGNATURE)
                    return
                }
                task.setAuth(this)
                // The task id is stored only when the manager accepts the task. A rejected task is
                // reported as UNKNOWN and leaves nothing that cancel could find.
                if (manager.upload(task)) {
                    taskIds.put(item.uid, task.taskId)
                } else {
                    callback.onFailure(item, UploadError.UNKNOWN)
                }
                return
            }
            callback.onFailure(item, UploadError.INVALIDATE_SIGNATURE)
        }

        override fun cancel(item: UploadItem) {
            // The cancel is logged as failed if no task id was recorded for this uid. That happens when the
            // upload was never accepted by the manager, or when this is a different constant's
            // map. Call cancel only after a successful upload on the same constant.
            if (!(taskIds[item.uid]?.let { manager.cancel(it) } ?: false)) {
                Logger.w2Sys(TAG, "Cancel task failure: uid=" + item.uid + ", taskId=" + taskIds[item.uid])
            }
        }
    },
    VIDEO {
        // Separate from IMAGE's map, so a video's uid is found only by VIDEO.cancel.
        private val taskIds: HashMap<String, Int> by lazy {
            HashMap<String, Int>()
        }
        private val manager: UploadManager by lazy {
            UploadManager(App.getApplicationContext(), "YOUR_APP_ID", Const.FileType.Video, "qcloud_video").apply {
                setBackgroundMode(true)
            }
        }

        override fun upload(item: UploadItem, callback: UploadCallback) {
            val path: String = item.path ?: throw IllegalArgumentException("Video path cannot be null.")
            // The original path is kept when compress returns null, reports no success, or names
            // an output file that does not exist.
            val compressResult: XRMediaUtils.Result? = XRMediaUtils.compress(path)
            var videoPath: String = path
            if (compressResult != null) {
                if (compressResult.success) {
                    val compressFile: File = File(compressResult.path)
                    if (compressFile.exists()) {
                        videoPath = compressFile.absolutePath
                    }
                }
            }
            val attr: VideoAttr = VideoAttr()
            attr.isCheck = false
            // The title and the remote path use two independent random UUIDs, so the stored file
            // name differs from attr.title; desc is "video" followed by the title.
            attr.title = UUID.randomUUID().toString() + ".mp4"
            attr.desc = "video" + attr.title
            // The remote path is the root-relative "/<uuid>.mp4". The bucket is passed here and
            // again through setBucket below.
            val task: VideoUploadTask = VideoUploadTask(Bucket.XRCOS.alias, videoPath, "/" + UUID.randomUUID().toString() + ".mp4", "", attr, object : IUploadTaskListener {
                override fun onUploadProgress(totalSize: Long, sendSize: Long) {
                    callback.onProgress(item, totalSize, sendSize)
                }

                override fun onUploadStateChange(state: ITask.TaskState?) {
                    callback.onStateChange(item, when (state) {
                            ITask.TaskState.WAITING -> UploadState.WAITING
                            ITask.TaskState.CONNECTING -> UploadState.CONNECTING
                            ITask.TaskState.SENDING -> UploadState.SENDING
                            ITask.TaskState.PAUSE -> UploadState.PAUSE
                            ITask.TaskState.CANCEL -> UploadState.CANCEL
                            ITask.TaskState.FAILED -> UploadState.FAILED
                            ITask.TaskState.SUCCEED -> UploadState.SUCCEED
                            else -> UploadState.FAILED
                        })
                }

                // Only the host part of the URL is rewritten; unlike images, no path segment is
                // removed. Blank results are handled the same way as for images.
                override fun onUploadSucceed(result: FileInfo?) {
                    // 将存储域名替换为对外访问域名
                    val url = result?.url?.replace("xrcos-YOUR_APP_ID.file.myqcloud.com", "video.media.example")
                    if (url.isNullOrBlank()) {
                        Logger.w2Sys(TAG, "url:" + result?.url)
                        callback.onFailure(item, UploadError.EMPTY_URL)
                    } else {
                        item.url = url
                        callback.onSuccess(item)
                    }
                }

                override fun onUploadFailed(errorCode: Int, msg: String?) {
                    Logger.w2Sys(TAG, "Code:" + errorCode + "," + "message:" + msg)
                    callback.onFailure(item, UploadError.UNKNOWN)
                }

            })
            task.setBucket(Bucket.XRCOS.alias)
            // Unlike IMAGE, the signature does not depend on item.type. It is checked only after
            // the task is built, so a blank signature drops the task without submitting it.
            val sign = Values.signatureXRCOS.value
            if (sign.isNullOrBlank()) {
                callback.onFailure(item, UploadError.INVALIDATE_SIGNATURE)
                return
            }
            task.setAuth(sign)
            if (manager.upload(task)) {
                taskIds.put(item.uid, task.taskId)
            } else {
                callback.onFailure(item, UploadError.UNKNOWN)
            }
        }

        override fun cancel(item: UploadItem) {
            // The cancel is logged as failed if no task id was recorded for this uid, i.e. the
            // upload was not accepted here.
            if (!(taskIds[item.uid]?.let { manager.cancel(it) } ?: false)) {
                Logger.w2Sys(TAG, "Cancel task failure: uid=" + item.uid + ", taskId=" + taskIds[item.uid])
            }
        }


    };

    companion object {
        const val TAG = "Uploader"
    }

    /**
     * Results reach the callback in two ways. Signature and submission failures arrive before this
     * returns, and every other outcome arrives later from the SDK listener. A null path throws
     * instead of calling back.
     */
    abstract fun upload(item: UploadItem, callback: UploadCallback)

    /**
     * Works only through a task id recorded by an accepted upload on the same constant. A failed
     * cancel is only logged and is never reported to any callback.
     */
    abstract fun cancel(item: UploadItem)

}

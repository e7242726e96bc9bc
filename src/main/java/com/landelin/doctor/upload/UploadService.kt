/*
 * Runs a background queue of file uploads. Start intents carry UploadItemRequest lists; on an io
 * thread each request is checked, matched to a stored UploadItem or saved as a new one, and
 * offered to a priority queue. One thread, started in onCreate, takes items from the queue and
 * hands them to the image or video uploader by type, passing the service itself as the
 * UploadCallback. The callback methods save successful items and broadcast success, failure and
 * progress, keyed by item uid, to IUploadCallback listeners that clients register through the
 * bound stub.
 */
package com.landelin.doctor.upload

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList

import com.garronor.doctor.provider.dal.DaoAlias
import com.garronor.doctor.provider.dal.DatabaseHelper
import com.garronor.doctor.provider.dal.dao.UploadItemDao
import com.garronor.doctor.provider.dal.pojo.UploadItem
import com.garronor.doctor.provider.model.upload.UploadItemRequest
import com.landelin.hippo.utils.log.Logger
import com.landelin.wrapper.jobs.SignatureService

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Scheduler
import rx.functions.Func1
import rx.schedulers.Schedulers

class UploadService : Service(), UploadCallback, Runnable {

    companion object {

        const val TAG = "UploadService"
    }

    /**
     * App-specific external directory, or internal storage when that is unavailable; checkItem
     * looks here for copies named by hashName of the source path.
     */
    private var mCacheDir: File? = null

    private var mScheduler: Scheduler? = null

    /**
     * With no comparator, items are ordered by UploadItem's own compareTo; io threads and
     * onFailure add to it, and only the queue thread takes from it.
     */
    private val mQueue = PriorityBlockingQueue<UploadItem>()

    private var mQueueThread: Thread? = null

    /**
     * RemoteCallbackList allows only one broadcast at a time, so each broadcast below runs inside
     * synchronized(mCallbacks).
     */
    private val mCallbacks by lazy {
        RemoteCallbackList<IUploadCallback>()
    }

    private val mStub = object : IUploadService.Stub() {

        override fun registerCallback(callback: IUploadCallback) {
            mCallbacks.register(callback)
        }

        override fun unregisterCallback(callback: IUploadCallback) {
            mCallbacks.unregister(callback)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mScheduler = Schedulers.from(Executors.newFixedThreadPool(10))
        // getExternalFilesDir returns null when external storage is not available, which triggers
        // the internal fallback.
        mCacheDir = getExternalFilesDir("upload_items")
        if (mCacheDir == null) {
            mCacheDir = File(filesDir, "upload_items")
        }
        if (mCacheDir == null) {
            throw IllegalAccessException("Cannot Access file_dir: $mCacheDir")
        }
        if (!mCacheDir!!.exists()) {
            mCacheDir!!.mkdirs()
        }
        // Created once per service instance; onDestroy interrupts it to end the loop.
        mQueueThread = Thread(this)
        mQueueThread?.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            onIntent(intent)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder {
        return mStub
    }

    private fun onIntent(intent: Intent) {
        // Entries must be UploadItemRequest; a different element makes the cast at 151 throw,
        // which the outer catch logs, and the rest of the list is skipped.
        val requests = intent.getSerializableExtra("REQUESTS") as ArrayList<Any?>?
        if (requests == null) {
            Logger.w2Sys(TAG, "Requests is empty")
            return
        }
        Observable.just(requests)
                .observeOn(Schedulers.io())
                .map(Func1<ArrayList<Any?>, Any> {
                    try {
                        val xDao = DatabaseHelper.getXDao<UploadItemDao>(DaoAlias.UPLOAD_ITEM)
                        requests.forEach {
                            val request = it as UploadItemRequest
                            if (!checkItem(request)) {
                                Logger.w2Sys(TAG, "Checked Failure: $it")
                                return@forEach
                            }
                            try {
                                // A stored row with the same uid is queued as it is, keeping its
                                // url and retry count, so an already uploaded item goes straight
                                // to onSuccess in onItem.
                                val item = xDao.queryForId(request.uid())
                                if (item == null) {
                                    val item = request.toItem()
                                    xDao.createOrUpdate(item)
                                    mQueue.offer(item)
                                } else {
                                    mQueue.offer(item)
                                }
                            } catch (e: Exception) {
                                Logger.e2Sys(TAG, e)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e2Sys(TAG, e)
                    }
                })
                .subscribe()
    }

    /**
     * Passes when the path is non-blank and either the file at that path or a copy in mCacheDir
     * named by hashName of the path exists; a blank path fails before any file is checked.
     */
    private fun checkItem(item: UploadItemRequest?): Boolean {
        if (item == null) {
            return false
        }
        val path = item.path
        if (path == null || path.isBlank()) {
            return false
        }
        val src = File(item.path)
        if (src.exists()) {
            return true
        }
        val dst = File(mCacheDir, item.path.hashName())
        if (dst.exists()) {
            return true
        }
        return false
    }

    override fun run() {
        while (true) {
            try {
                // A timeout returns null and the loop simply polls again.
                val item = mQueue.poll(10, TimeUnit.MINUTES) ?: continue
                onItem(item)
            } catch (e: InterruptedException) {
                return
            } catch (e: Exception) {
                Logger.e2Sys(TAG, e)
                // Any other failure in the loop stops the service while the loop keeps running.
                stopSelf()
            }
        }
    }

    /**
     * A non-blank url means the item is already uploaded, so it is reported as a success without
     * uploading again.
     */
    private fun onItem(item: UploadItem) {
        val url = item.url
        if (url != null && !url.isBlank()) {
            onSuccess(item)
            return
        }
        Observable.just(item)
                .observeOn(Schedulers.io())
                .map {
                    // Types 1-4 go through the image uploader, type 5 through the video uploader
                    when (it.type) {
                        1, 2, 3, 4 -> Uploader.IMAGE.upload(it, this@UploadService)
                        5 -> Uploader.VIDEO.upload(it, this@UploadService)
                    }
                    it
                }.subscribe({
            // Nothing to do
        }, {
            Logger.e2Sys(TAG, it)
            // Any exception from an uploader ends up here as UNKNOWN.
            onFailure(item, UploadError.UNKNOWN)
        })
    }

    override fun onFailure(item: UploadItem, error: UploadError) {
        // The counter rises before the error is checked, so the first failure leaves it at 1 and
        // the second at 2.
        item.retry.incrementAndGet()

        when (error) {
            // A bad signature starts SignatureService for every bucket and requeues the item, and
            // the retry count does not limit this branch.
            UploadError.INVALIDATE_SIGNATURE -> {
                startService(Intent(this, SignatureService::class.java)
                        .putExtra("bucket", "all"))
                mQueue.offer(item)
            }
            else -> if (item.retry.get() > 1) {
                onFailure(item, -1, "Uploader:${error.message}")
            } else {
                onItem(item)
            }
        }
    }

    private fun onSave(item: UploadItem) {
        // Without a scheduler, the write runs on the thread that called onSuccess; errors are only
        // logged.
        Observable.just(item).map {
            try {
                val xDao = DatabaseHelper.getXDao<UploadItemDao>(DaoAlias.UPLOAD_ITEM)
                xDao.createOrUpdate(it)
            } catch (e: Exception) {
                Logger.e2Sys(TAG, e)
            }
        }.subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Interrupting the blocked poll ends run().
            mQueueThread?.interrupt()
        } catch (e: Exception) {
            Logger.w2Sys(TAG, e)
        }
    }

    /**
     * State changes are not forwarded to listeners.
     */
    override fun onStateChange(item: UploadItem, state: UploadState) {

    }

    override fun onSuccess(item: UploadItem) {
        // The item is saved before listeners hear of it, so its stored url lets later requests for
        // the same uid skip the upload.
        onSave(item)

        synchronized(mCallbacks) {
        val n = mCallbacks.beginBroadcast()
        for (i in 0..n - 1) {
            try {
                // A listener that throws is logged and the loop goes on to the next one.
                val item1 = mCallbacks.getBroadcastItem(i) as IUploadCallback
                item1.onSuccess(item.uid, item.url)
            } catch (e: Exception) {
                Logger.e2Sys(TAG, e)
            }
        }
        mCallbacks.finishBroadcast()
        }
    }

    /**
     * Only called from the public onFailure once retries are used up, always with code -1.
     */
    private fun onFailure(item: UploadItem, code: Int, message: String) {
        synchronized(mCallbacks) {
        val n = mCallbacks.beginBroadcast()
        for (i in 0..n - 1) {
            try {
                val item1 = mCallbacks.getBroadcastItem(i) as IUploadCallback
                item1.onFailure(item.uid, code, message)
            } catch (e: Exception) {
                Logger.e2Sys(TAG, e)
            }
        }
        mCallbacks.finishBroadcast()
        }
    }

    /**
     * Every progress call is broadcast at once, with no throttling.
     */
    override fun onProgress(item: UploadItem, progress: Long, total: Long) {
        synchronized(mCallbacks) {
        val n = mCallbacks.beginBroadcast()
        for (i in 0..n - 1) {
            try {
                val item1 = mCallbacks.getBroadcastItem(i) as IUploadCallback
                item1.onProgress(item.uid, progress, total)
            } catch (e: Exception) {
                Logger.e2Sys(TAG, e)
            }
        }
        mCallbacks.finishBroadcast()
        }
    }
}

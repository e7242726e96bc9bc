/*
 * Keeps upload signatures for several storage buckets in XRPreferences, asks the websocket channel
 * for new ones when a stored value is missing, and hands photo and video tasks to lazily created
 * Tencent UploadManagers. Each upload path reads its signature and, if it is empty, calls the
 * matching query method, then reads the preference again. Each query sends a SIGN request under a
 * lock on UploadUtil.class and then waits outside the lock, for up to 20 s, for the answer through
 * SignAnswer. This wait happens only off the main thread. The photo manager is shared by the
 * default, public and private paths, and video tasks use a separate manager.
 */
package com.garronor.privatedoctor.network.toolbox;

import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSRequestCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 上传工具<br/>
 * 自动获取认证签名，创建上传管理器
 *
 */
public enum UploadUtil {

    /**
     * The single enum constant is the only instance, so callers such as the request transformer
     * use UploadUtil.INSTANCE.
     */
    INSTANCE;

    private static final String TAG = "UploadUtil";

    /**
     * The bucket names are sent as the "bucket" parameter of SIGN requests and set on tasks.
     * BUCKET_PUBLIC and BUCKET_VIDEO also serve as lock objects for the two lazy managers.
     */
    public static final String BUCKET_VIDEO = "video";

    public static final String BUCKET_PUBLIC = "public";

    public static final String BUCKET_PRIVATE = "private";

    public static final String BUCKET_XRCOS = "xrcos";

    /**
     * Passed as the last constructor argument of the shared photo manager.
     */
    public static final String PERSIST_ID = "com.garronor.privatedoctor";

    /**
     * 普通上传的管理器
     */
    private volatile UploadManager mUploadManager;

    /**
     * volatile so that the double-checked creation in getXRCosManager publishes a fully built
     * manager. It is created with the video file type.
     */
    private volatile UploadManager mXRCosManager;

    /**
     * Each getter reads its preference key on every call, so a sign stored after a query is seen
     * at once.
     */
    public String getSignature() {
        return XRPreferences.getString(XRPreferencesKeys.KEY_IMAGE_SIGNATURE);
    }

    public String getPrivateSignature() {
        return XRPreferences.getString(XRPreferencesKeys.KEY_PRIVATE_SIGNATURE);
    }

    public String getPublicSignature() {
        return XRPreferences.getString(XRPreferencesKeys.KEY_PUBLIC_SIGNATURE);
    }

    public String getVideoSignature() {
        return XRPreferences.getString(XRPreferencesKeys.KEY_VIDEO_SIGNATURE);
    }

    public String getXRCosSignature() {
        return XRPreferences.getString(XRPreferencesKeys.KEY_XRCOS_SIGNATURE);
    }

    /**
     * 查询签名
     */
    @WorkerThread
    public void querySignature() {
        // The answer is created before the lock, and the wait happens after the lock is released.
        // The lock therefore covers only the send, and other queries can send while this one
        // waits.
        SignAnswer answer = new SignAnswer();
        synchronized (UploadUtil.class) {
            XRWSRequest
                    .with(XRStanza.FILE_CLOUD)
                    .operation(XRWSRequest.Operation.SIGN)
                    .send(answer);
        }
        // On the main thread this returns at once, so a caller's next read may still find the old
        // value.
        answer.awaitOffMainThread();
    }

    /**
     * 查询公有仓库签名
     */
    @WorkerThread
    public void queryPublicSignature() {
        SignAnswer answer = new SignAnswer();
        synchronized (UploadUtil.class) {
            Logger.d(TAG, "Query signature.");
            XRWSRequest
                    .with(XRStanza.FILE_CLOUD)
                    .operation(XRWSRequest.Operation.SIGN)
                    .putParam("bucket", BUCKET_PUBLIC)
                    .send(answer);
        }
        answer.awaitOffMainThread();
    }

    /**
     * 查询私有仓库签名
     */
    @WorkerThread
    public void queryPrivateSignature() {
        SignAnswer answer = new SignAnswer();
        synchronized (UploadUtil.class) {
            Logger.d(TAG, "Query private signature.");
            XRWSRequest
                    .with(XRStanza.FILE_CLOUD)
                    .operation(XRWSRequest.Operation.SIGN)
                    .putParam("bucket", BUCKET_PRIVATE)
                    .send(answer);
        }
        answer.awaitOffMainThread();
    }

    /**
     * 查询视频仓库签名
     */
    @WorkerThread
    public void queryVideoSignature() {
        // post() gives no callback, so this query returns without waiting for the answer.
        synchronized (UploadUtil.class) {
            Logger.d(TAG, "Query private signature.");
            XRWSRequest
                    .with(XRStanza.FILE_CLOUD)
                    .operation(XRWSRequest.Operation.SIGN)
                    .putParam("bucket", BUCKET_VIDEO)
                    .post();
        }
    }

    /**
     * 查询 xrcos 仓库签名
     */
    @WorkerThread
    public void queryXRCosSignature() {
        SignAnswer answer = new SignAnswer();
        synchronized (UploadUtil.class) {
            Logger.d(TAG, "Query private signature.");
            XRWSRequest
                    .with(XRStanza.FILE_CLOUD)
                    .operation(XRWSRequest.Operation.SIGN)
                    .putParam("bucket", BUCKET_XRCOS)
                    .send(answer);
        }
        answer.awaitOffMainThread();
    }

    /**
     * Runs three queries one after another, each of which can wait up to 20 s off the main thread.
     * The default and video signatures are not refreshed here.
     */
    public void updateSignature() {
        queryXRCosSignature();
        queryPrivateSignature();
        queryPublicSignature();
    }
    /**
     * 获取新的管理器
     */
    public UploadManager obtainUploadManager(String bucketName) {
        // Builds a new photo manager on every call, with nothing cached, and passes the bucket
        // name as the last argument.
        return new UploadManager(
                XRGlobalInstance.getApplicationContext(),
                Constants.getAppID(),
                Const.FileType.Photo,
                bucketName);
    }

    /**
     * 获取管理器
     */
    public UploadManager getUploadManager() {
        // A query runs only when the stored value is null. This method does not use the signature
        // itself; it only ensures one has been requested.
        String signature = getSignature();
        if (signature == null) {
            Logger.d2Sys(TAG, "Query signature through web socket.");
            querySignature();
        }

        // Lazily created with double-checked locking, so concurrent first calls share one manager.
        if (mUploadManager == null) {
            synchronized (BUCKET_PUBLIC) {
                if (mUploadManager == null) {
                    mUploadManager = new UploadManager(
                            XRGlobalInstance.getApplicationContext(),
                            Constants.getAppID(),
                            Const.FileType.Photo,
                            PERSIST_ID);
                }
            }
        }
        return mUploadManager;
    }

    public UploadManager getXRCosManager() {
        if (mXRCosManager == null) {
            // This uses a different lock object from getUploadManager, so creating either manager
            // does not block the other.
            synchronized (BUCKET_VIDEO) {
                if (mXRCosManager == null) {
                    mXRCosManager = new UploadManager(
                            XRGlobalInstance.getApplicationContext(),
                            Constants.getAppID(),
                            Const.FileType.Video,
                            "qcloud_video");
                }
            }
        }
        return mXRCosManager;
    }

    /**
     * 上传图片
     */
    public void upload(PhotoUploadTask task) {
        // A task with no bucket uses the default signature. A private or public bucket is handed
        // to the matching method. Any other bucket name is not uploaded by this method.
        if (TextUtils.isEmpty(task.getBucket())) {
            String signature = getSignature();
            if (TextUtils.isEmpty(signature)) {
                Logger.d(TAG, "Query signature through websocket.");
                querySignature();
                // Off the main thread the query waits for the answer, so this re-read sees the
                // stored value.
                signature = getSignature();
            }
            task.setAuth(signature);
            getUploadManager().upload(task);
        } else {
            String bucket = task.getBucket();
            if (bucket.equals(BUCKET_PRIVATE)) {
                privateUpload(task);
            } else if (bucket.equals(BUCKET_PUBLIC)) {
                publicUpload(task);
            }
        }
    }

    /**
     * 公有仓库上传
     */
    public void publicUpload(PhotoUploadTask task) {
        String publicSignature = getPublicSignature();
        if (TextUtils.isEmpty(publicSignature)) {
            Logger.d(TAG, "Query signature through websocket.");
            queryPublicSignature();
            publicSignature = getPublicSignature();
        }
        // The bucket is set here, so callers of publicUpload need not set it.
        task.setBucket(BUCKET_PUBLIC);
        task.setAuth(publicSignature);
        getUploadManager().upload(task);
    }

    /**
     * 私有仓库上传
     */
    public void privateUpload(PhotoUploadTask task) {
        String privateSignature = getPrivateSignature();
        if (TextUtils.isEmpty(privateSignature)) {
            Logger.d2Sys(TAG, "Query signature through websocket.");
            queryPrivateSignature();
            privateSignature = getPrivateSignature();
        }
        task.setBucket(BUCKET_PRIVATE);
        task.setAuth(privateSignature);
        // The result of upload is only logged and is not returned.
        Logger.d2Sys(TAG, "Upload: " + getUploadManager().upload(task));
    }

    /**
     * Video tasks always go to the xrcos bucket with the XRCos signature and the separate video
     * manager.
     */
    public void uploadVideoTask(VideoUploadTask task) {
        String xrCosSignature = getXRCosSignature();
        if (TextUtils.isEmpty(xrCosSignature)) {
            Logger.d(TAG, "Query signature through websocket.");
            queryXRCosSignature();
            xrCosSignature = getXRCosSignature();
        }
        task.setBucket(BUCKET_XRCOS);
        task.setAuth(xrCosSignature);
        getXRCosManager().upload(task);
    }

    /**
     * Off the main thread (where answers are dispatched) the sign is stored, by the channel's
     * parser, before the wait ends; with no answer the request times out after 20 s.
     */
    private static class SignAnswer implements XRWSRequestCallback {
        /**
         * Released once, when dispatch receives the answer packet.
         */
        private final CountDownLatch answered = new CountDownLatch(1);

        @Override
        public void dispatch(XRPacket packet) {
            answered.countDown();
        }

        void awaitOffMainThread() {
            // Skipping the wait on the main thread keeps that thread from being blocked for up to
            // 20 s.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // The result of await is ignored, so a timeout and an answer look the same.
                    // Either way, callers just read the preferences again.
                    answered.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code further up can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}

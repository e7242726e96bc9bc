/*
 * Uploads a base64-encoded image for the script side and reports the result through a callback.
 * The string is decoded to bytes and wrapped in an upload task for the given bucket. The task is
 * then handed to UploadUtil, and its listener answers the callback as (error, url).
 */
package com.garronor.privatedoctor.react;

import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

public class XRReactImageUploader extends ReactContextBaseJavaModule {

    public XRReactImageUploader(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void uploadImage(String base64Str, String bucketName, final Callback callback) {
        PhotoUploadTask uploadTask = new PhotoUploadTask(Base64.decode(base64Str, Base64.DEFAULT), new IUploadTaskListener() {
            @Override
            public void onUploadStateChange(ITask.TaskState taskState) {

            }

            @Override
            public void onUploadProgress(long v, long v1) {

            }

            @Override
            public void onUploadSucceed(FileInfo fileInfo) {
                // On success the error slot is "" and every "/original" is removed from the url;
                // for example, "…/a1/original" becomes "…/a1".
                callback.invoke("", fileInfo.url.replace("/original", ""));
            }

            @Override
            public void onUploadFailed(int i, String s) {
                // On failure the first argument carries the failure message and the url is "".
                callback.invoke(s, "");
            }
        });
        uploadTask.setBucket(bucketName);
        UploadUtil.INSTANCE.upload(uploadTask);
    }

    @Override
    public String getName() {
        return "XRReactImageUploader";
    }

}

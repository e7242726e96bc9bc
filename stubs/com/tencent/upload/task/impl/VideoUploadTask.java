package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.VideoAttr;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 */
public class VideoUploadTask extends UploadTask {

    public VideoUploadTask(String bucket, String filePath, String destPath, String bizAttr, VideoAttr attr,
                           IUploadTaskListener listener) {
        super(listener);
        setBucket(bucket);
    }
}

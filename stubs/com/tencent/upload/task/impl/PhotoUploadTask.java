package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 */
public class PhotoUploadTask extends UploadTask {

    public PhotoUploadTask(String filePath) {
        this(filePath, null);
    }

    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
        super(listener);
    }

    public PhotoUploadTask(byte[] data, IUploadTaskListener listener) {
        super(listener);
    }
}

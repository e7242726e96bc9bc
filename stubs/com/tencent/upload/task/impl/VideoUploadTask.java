package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.VideoAttr;

import java.io.IOException;

/**
 * Stand-in for the Tencent COS upload SDK (not served): a video file for a bucket.
 */
public class VideoUploadTask extends UploadTask {

    private final String filePath;

    public VideoUploadTask(String bucket, String filePath, String destPath, String bizAttr, VideoAttr attr,
                           IUploadTaskListener listener) {
        super(listener);
        setBucket(bucket);
        this.filePath = filePath;
    }

    @Override
    protected byte[] file() throws IOException {
        return read(filePath);
    }
}

package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

import java.io.IOException;

/**
 * Stand-in for the Tencent COS upload SDK (not served): a photo, from a file or from its bytes.
 */
public class PhotoUploadTask extends UploadTask {

    private final String filePath;

    private final byte[] data;

    public PhotoUploadTask(String filePath) {
        this(filePath, null);
    }

    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
        super(listener);
        this.filePath = filePath;
        this.data = null;
    }

    public PhotoUploadTask(byte[] data, IUploadTaskListener listener) {
        super(listener);
        this.filePath = null;
        this.data = data;
    }

    @Override
    protected byte[] file() throws IOException {
        return data != null ? data : read(filePath);
    }
}

package com.tencent.upload.task.data;

/**
 * Stand-in for the Tencent COS upload SDK (not served).
 */
public class FileInfo {

    public String url;

    public String fileId;
}

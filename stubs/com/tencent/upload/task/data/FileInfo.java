package com.tencent.upload.task.data;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 */
public class FileInfo {

    public String url;

    public String fileId;
}

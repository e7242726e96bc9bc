package com.tencent.upload.task;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 */
public class VideoAttr {

    public boolean isCheck;

    public String title;

    public String desc;
}

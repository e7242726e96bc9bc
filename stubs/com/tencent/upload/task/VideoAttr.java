package com.tencent.upload.task;

/**
 * Stand-in for the Tencent COS upload SDK (not served).
 */
public class VideoAttr {

    public boolean isCheck;

    public String title;

    public String desc;
}

package com.tencent.upload;

/**
 * Stand-in for the Tencent COS upload SDK (not served): the upload service can't be had here, so an upload ends at once as failed.
 */
public class Const {

    public enum FileType {Photo, Video}
}

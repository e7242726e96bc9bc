package com.tencent.upload;

/**
 * Stand-in for the Tencent COS upload SDK (not served).
 */
public class Const {

    public enum FileType {Photo, Video}
}

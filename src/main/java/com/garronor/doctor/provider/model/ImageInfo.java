/*
 * Holds a chat image's byte size, pixel width and height and an original flag, which Gson maps by
 * key, plus a local File that lives only in memory.
 */
package com.garronor.doctor.provider.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.File;
import java.io.Serializable;

/**
 * 聊天图片信息，本地文件不参与序列化
 */
public class ImageInfo implements Serializable {

    @Expose
    @SerializedName("size")
    private long size;

    @Expose
    @SerializedName("width")
    private int width;

    @Expose
    @SerializedName("height")
    private int height;

    /**
     * Primitive, so an absent key reads as false, the same as an explicit false.
     */
    @Expose
    @SerializedName("original")
    private boolean original;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    /**
     * transient, so neither Java serialization nor Gson writes or reads it; a deserialized
     * instance has a null file until setFile is called.
     */
    private transient File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}

/*
 * Holds image metadata read from JSON, where width and height arrive under the short keys w and h.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片消息的extra: 是否原图、大小与宽高
 */
public class ImageExtra implements Serializable {

    private boolean original;

    private long size;

    @SerializedName("w")
    private int width;

    @SerializedName("h")
    private int height;

    public boolean isOriginal() {
        return original;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** 有宽高才能按比例显示 */
    public boolean isValid() {
        // Both sides must be positive: w=800 with h=0 gives false, since a ratio with a zero side
        // has no meaning.
        return width > 0 && height > 0;
    }
}

package com.garronor.privatedoctor.media;

import java.io.File;
import java.io.Serializable;

/** A picture file picked for sending, with its size in pixels and whether it goes as the original. */
public class ImageFileInfo implements Serializable {

    private final File file;
    private int width;
    private int height;
    private boolean original;

    public ImageFileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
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
}

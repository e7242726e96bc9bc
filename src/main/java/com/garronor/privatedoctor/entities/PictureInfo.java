/*
 * Describes one local image or video file both for the photo viewer and for JSON. It implements
 * IntensifyPhotoView.Photo by deriving the Uri and URL from the file and always reporting state
 * NONE. Only the original flag, width, height and size are marked @Expose with short JSON keys.
 * The file, video flag, duration and date fields carry no such marks. Most setters return this for
 * chaining, but setVideo, setDuration and setDateSeconds return nothing.
 */
package com.garronor.privatedoctor.entities;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.privatedoctor.customview.photo.IntensifyPhotoView;

import java.io.File;
import java.io.Serializable;

public class PictureInfo implements IntensifyPhotoView.Photo, Serializable {

    @Expose
    @SerializedName("original")
    private boolean isOrigin;
    private File picture;

    @Expose
    @SerializedName("w")
    private int width;

    @Expose
    @SerializedName("h")
    private int height;

    @Expose
    @SerializedName("size")
    private long size;

    private boolean isVideo = false;

    private long duration = 0;

    private long dateSeconds = 0;

    /**
     * Size is read once here through File.length(), which gives 0 for a missing file; setPicture
     * does not refresh it.
     */
    public PictureInfo(File picture) {
        this.picture = picture;
        size = picture.length();
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public PictureInfo setOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
        return this;
    }

    public File getPicture() {
        return picture;
    }

    public PictureInfo setPicture(File picture) {
        this.picture = picture;
        return this;
    }

    /**
     * Uri.fromFile yields a file Uri for the current picture; equals compares these.
     */
    @Override
    public Uri getUri() {
        return Uri.fromFile(picture);
    }

    /**
     * The file's absolute path is handed to the viewer as its URL.
     */
    @Override
    public String getUrl() {
        return picture.getAbsolutePath();
    }

    /**
     * Reports the same isOrigin flag under the name the Photo interface expects.
     */
    @Override
    public boolean isOriginal() {
        return isOrigin;
    }

    /**
     * @return the width
     */
    @Override
    public int getWidth() {
        return width;
    }

    public PictureInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * @return the height
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * @return the size
     */
    @Override
    public long getSize() {
        return size;
    }

    /**
     * Both dimensions must be positive; a fresh instance has 0 for each, so it counts as invalid
     * until setWidth and setHeight are called.
     */
    public boolean isSizeValid() {
        return width > 0 && height > 0;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @Override
    public IntensifyPhotoView.State getState() {
        return IntensifyPhotoView.State.NONE;
    }

    public PictureInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateSeconds() {
        return dateSeconds;
    }

    public void setDateSeconds(long dateSeconds) {
        this.dateSeconds = dateSeconds;
    }

    /**
     * Two infos are equal when their file Uris are equal, whatever their size, dimensions or
     * flags; a non-PictureInfo argument, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PictureInfo) {
            PictureInfo p = (PictureInfo) obj;
            return getUri().equals(p.getUri());
        }
        return false;
    }

    @Override
    public String toString() {
        return "PictureInfo{" +
                "isOrigin=" + isOrigin +
                ", picture=" + picture +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}

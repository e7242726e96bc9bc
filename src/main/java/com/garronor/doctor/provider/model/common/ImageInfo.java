/*
 * Serializable value object describing one picture, or a video when isVideo is set: a remote URL,
 * a local path, a byte size, an original-image flag, and pixel width and height. Because of the
 * @Expose marks, a Gson instance built to exclude unannotated fields reads and writes only picUrl,
 * size, original, w and h. Under that setting path and isVideo never appear in JSON, so they only
 * survive in memory or through Java serialization.
 */
package com.garronor.doctor.provider.model.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 对应医疗档案图片相关信息
 */
public class ImageInfo implements Serializable{

    /**
     *  图片路径
     */
    @Expose
    private String picUrl;

    private String path;

    /**
     * 图片大小
     */
    @Expose
    private Long size;

    /**
     * 是否发送原图
     */
    @Expose
    private boolean original;

    /**
     * 图片宽度
     */
    @Expose
    private int w;

    /**
     * 图片高度
     */
    @Expose
    private int h;

    private boolean isVideo = false;

    public ImageInfo(){}

    /**
     * The Boolean original is unboxed into a primitive field, so passing null throws
     * NullPointerException; the same holds for the other constructors and for setOriginal.
     */
    public ImageInfo(String picUrl,Long size, Boolean original,int w, int h){
        this.picUrl = picUrl;
        this.size =size;
        this.original = original;
        this.w = w;
        this.h = h;
    }


    public ImageInfo(String picurl,String path,Long size, Boolean original, int w, int h){
        this.picUrl = picurl;
        this.path = path;
        this.size =size;
        this.original = original;
        this.w = w;
        this.h = h;
    }

    public ImageInfo(String picurl,String path,Long size, Boolean original, int w, int h, boolean isVideo) {
        // Delegates the shared fields to the six-argument constructor and only then sets isVideo,
        // because a this(...) call must come first.
        this(picurl, path, size, original, w, h);
        this.isVideo = isVideo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Long getSize() {
        // Returns 0 instead of null when no size is set, so callers can unbox the result without a
        // null check.
        if(size == null )return 0l;
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public boolean getOriginal() {
        return original;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(Boolean original) {
        this.original = original;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "picUrl='" + picUrl + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", original=" + original +
                ", w=" + w +
                ", h=" + h +
                '}';
    }
}

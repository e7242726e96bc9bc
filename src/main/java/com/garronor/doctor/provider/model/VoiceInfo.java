/*
 * Holds a voice clip's path and duration for Gson, plus a File for local use that only the
 * two-argument constructor builds from the path.
 */
package com.garronor.doctor.provider.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.File;
import java.io.Serializable;

/**
 * 语音信息：本地路径与时长(秒)，本地文件不参与序列化
 */
public class VoiceInfo implements Serializable {

    @Expose
    @SerializedName("path")
    private String path;

    @Expose
    @SerializedName("duration")
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * transient, so it is dropped on serialization; the no-argument constructor also leaves it
     * null, and a restored instance keeps a null file even though path is set, until setFile is
     * called.
     */
    private transient File file;

    public VoiceInfo() {
    }

    public VoiceInfo(String path, int duration) {
        this.path = path;
        this.duration = duration;
        // A null path gives a null file instead of throwing.
        this.file = path == null ? null : new File(path);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}

/*
 * Serializable holder for one video file, set and read directly; it is null until setVideo is
 * called.
 */
package com.garronor.doctor.provider.model;

import java.io.File;
import java.io.Serializable;

public class VideoInfo implements Serializable {


    private File video;


    public File getVideo() {
        return video;
    }


    public void setVideo(File video) {
        this.video = video;
    }
}

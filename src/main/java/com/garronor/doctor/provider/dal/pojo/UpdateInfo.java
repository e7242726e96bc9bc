/*
 * Holds a read-only update description: version, download url, md5 checksum, a force flag and a
 * list of description lines.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {

    private String version;

    private String url;

    private String md5;

    private boolean force;

    private List<String> descs;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForce() {
        return force;
    }

    public List<String> getDescs() {
        return descs;
    }
}

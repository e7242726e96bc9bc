/*
 * Holds a read-only message body with a name, thumbnail and url, filled only through
 * deserialization since it has no setters.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 分享病历消息的内容
 */
public class SharePatientCaseMessage implements Serializable {

    private String name;

    private String thumbnail;

    private String url;

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}

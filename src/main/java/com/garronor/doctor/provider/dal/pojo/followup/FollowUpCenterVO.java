package com.garronor.doctor.provider.dal.pojo.followup;

import java.io.Serializable;

/**
 * 随访中心的一个模板
 */
public class FollowUpCenterVO implements Serializable {

    private long id;

    private String title;

    private String thumbnail;

    /** 模板来源 */
    private String from;

    private long created;

    private String url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFrom() {
        return from;
    }

    public long getCreated() {
        return created;
    }

    public String getUrl() {
        return url;
    }
}

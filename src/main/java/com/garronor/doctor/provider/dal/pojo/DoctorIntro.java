package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 医生简介的一项
 */
public class DoctorIntro implements Serializable {

    private Long id;

    private String title;

    private String content;

    private Long created;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Long getCreated() {
        return created;
    }
}

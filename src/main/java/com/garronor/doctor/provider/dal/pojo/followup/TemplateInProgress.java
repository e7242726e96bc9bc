package com.garronor.doctor.provider.dal.pojo.followup;

import java.io.Serializable;

/**
 * 进行中的随访模板
 */
public class TemplateInProgress implements Serializable {

    private long id;

    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

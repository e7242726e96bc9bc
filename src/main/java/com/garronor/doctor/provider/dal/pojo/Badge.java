/*
 * Holds a level, a list of badge numbers, a times string and a url as one Serializable value; it
 * has getters only, and nothing in the class assigns its fields.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 医生等级与勋章的升级通知
 */
public class Badge implements Serializable {

    private long level;

    /** 已获得的勋章 */
    private List<Integer> myBadge;

    private String times;

    private String url;

    public long getLevel() {
        return level;
    }

    public List<Integer> getMyBadge() {
        return myBadge;
    }

    public String getTimes() {
        return times;
    }

    public String getUrl() {
        return url;
    }
}
